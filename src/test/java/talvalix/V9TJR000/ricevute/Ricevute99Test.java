/*
 * Tests the Unico/99 receipt texts. These use a 600-character P record and 1100-character R and Q
 * records built with Record.rec. TestoRicevute99.scriviFile handles whole files under RF, RE, RE1,
 * RE2 and RR. TestoSingolaRicevuta99 and TestoDocumentiScartati99 are called directly for single
 * receipts and rejected declarations. Two tests rebuild parts of a record by substring splicing at
 * fixed offsets to switch the confirmed and rejected cases.
 */
package talvalix.V9TJR000.ricevute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvalix.V9TJR000.ricevute.Record.dato;
import static talvalix.V9TJR000.ricevute.Record.nome;
import static talvalix.V9TJR000.ricevute.Record.rec;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Ricevute99Test {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static final String PROT = "99031512345678901";
  /**
   * Besides P's counts at 423 and 429, the date at 52 gives the closing "Li, 16/03/1999" of the
   * scarti text.
   */
  static final String P = rec(600, 0, PROT, 17, "P", 27, "UNI99", 38, "19990315", 46, "103020", 52, "19990316",
      60, "I  ", 63, "BNXQWB58J43W026U", 82, nome("BIANCHI", "LAURA"), 306, "UNI0001", 423, "000002",
      429, "000001", 515, "000000", 527, "01031999", 535, "10031999");
  static final String R1 = r("000001", "RSWIPM18F75S645K", "ROSSI", "MARIO", dato("RN001001", "32500"));
  static final String R2 = r("000002", "VRQDEM21M94E482V", "VERDI", "GIUSEPPE", dato("RN017001", "7450"));
  /**
   * Q is 1100 characters wide. Its reason is at 163 and the end of the record range at 79.
   */
  static final String Q = rec(1100, 0, PROT, 17, "Q", 18, "000000005", 27, "UNI99", 38, "NRIPLA72C03L219K",
      79, "000000006", 163, "MANCA IL QUADRO RB", 1091, "00000000");
  static final String Z = rec(600, 0, PROT, 17, "Z");

  /**
   * The sections appear at both 296 and 462. The period is at 446 and the data block starts at
   * 681.
   */
  static String r(String num, String cf, String cognome, String nome, String dati) {
    return rec(1100, 0, PROT, 17, "R", 27, "UNI99", 32, num, 38, cf, 176, nome(cognome, nome), 296, "RA RB RN ",
        446, "1998010119981231", 462, "RA RB RN ", 681, dati, 1091, "00000000");
  }

  /**
   * Same check as the other suites: return code 0, then the text of out.txt.
   */
  private String scrivi(String funzione, String... righe) throws Exception {
    File out = new File(tmp.getRoot(), "out.txt");
    assertEquals(0, new TestoRicevute99().scriviFile(funzione, Record.scrivi(tmp.getRoot(), righe).getPath(),
        out.getPath()));
    return Record.leggi(out);
  }

  @Test
  public void attestazioneDelFileConElencoScarti() throws Exception {
    // The count of 3 matches R1, R2 and Q. "2 delle 3" matches P's 423 field.
    String t = scrivi("RF", P, R1, R2, Q, Z);
    assertTrue(t.contains(" 99031512345678901 il  seguente  file contenente 3 dichiarazioni  di\n"
        + " tipo Unico/99 Persone Fisiche."));
    assertTrue(t.contains("Dipartimento delle Entrate 2 delle 3 dichiarazioni inviate."));
    assertTrue(t.contains(" Record da 000000005  a  000000006     Codice fiscale NRIPLA72C03L219K\n"
        + " Motivi di scarto :\n   - MANCA IL QUADRO RB\n"));
  }

  @Test
  public void elenchiDeiDocumenti() throws Exception {
    String acquisito = "acquisito  000001      RSWIPM18F75S645K   ROSSI MARIO\n";
    String scartato = "scartato    ----       NRIPLA72C03L219K   ---------\n";
    assertTrue(scrivi("RE", P, R1, Q, Z).endsWith("documenti~1\n" + acquisito + scartato));
    assertTrue(scrivi("RE1", P, R1, Q, Z).endsWith("documenti~1\n" + acquisito));
    assertTrue(scrivi("RE2", P, R1, Q, Z).endsWith("documenti~1\n" + scartato));
  }

  @Test
  public void tuttoInUnFileConAvvisoPerLaRicevutaNonProdotta() throws Exception {
    // An unknown code RX999999 gives the same four-page layout as the 98 suite: receipt, warning,
    // rejected declaration and totals.
    String ignoto = r("000003", "BNXQWB58J43W026U", "BIANCHI", "LAURA", dato("RX999999", "1"));
    String t = scrivi("RR", P, R1, ignoto, Q, Z);
    String[] parti = t.split("@&\n");
    assertEquals(3, parti.length);
    assertTrue(parti[0].endsWith("MANCA IL QUADRO RB\n"));
    String[] ricevute = parti[1].split("\f");
    assertEquals(4, ricevute.length);
    assertTrue(ricevute[0].contains("   RN001001 Reddito complessivo"));
    assertTrue(ricevute[1].contains("ATTENZIONE !"));
    assertTrue(ricevute[2].contains("DICHIARAZIONE SCARTATA PRESENTE NEL FILE : UNI0001"));
    assertTrue(ricevute[3].contains("Totale ricevute stampate      : 1\n\n"));
    assertTrue(ricevute[3].endsWith("Totale ricevute non elaborate : 1\n"));
    assertTrue(parti[2].endsWith("scartato    ----       NRIPLA72C03L219K   ---------\n"));
  }

  @Test
  public void fileMancante() {
    // A missing input fails with 1 under RE2 as well.
    File manca = new File(tmp.getRoot(), "manca.txt");
    assertEquals(1, new TestoRicevute99().scriviFile("RE2", manca.getPath(), new File(tmp.getRoot(), "o").getPath()));
  }

  @Test
  public void ricevutaSingolaPerContoDi() {
    // The file is sent by a company on behalf of the transmitter at 63-79, a person.
    String perConto = P.substring(0, 145) + "01234567890     " + P.substring(161, 164)
        + String.format("%-60s", "STUDIO ALFA SRL") + P.substring(224);
    // With the company data spliced into P, the receipt names the company as presenter and the
    // person at 63 to 82 after "per conto di".
    ContatoriRicevute cont = new ContatoriRicevute();
    String t = new TestoSingolaRicevuta99().getTesto(perConto, R1, cont, 2);
    assertTrue(t.contains(" 99031512345678901 - 000001 la dichiarazione  modello Unico/99 Persone fisiche di:"));
    assertTrue(t.contains(" La suddetta dichiarazione e' stata presentata da :\n   codice fiscale : 01234567890     \n"
        + "   denominazione  : STUDIO ALFA SRL\n"));
    assertTrue(t.contains(" per conto di :\n   codice fiscale : BNXQWB58J43W026U\n   cognome e nome : BIANCHI LAURA\n"));
    assertTrue(t.contains("   RN001001 Reddito complessivo"));
    assertEquals(1, cont.getRicevuteStampate());
  }

  @Test
  public void ricevutaAccoltaSuConfermaSenzaValoreCalcolatoPerIlVolumeDAffari() {
    // Each code carries two 16-character columns. The VA line leaves its second column blank, and
    // the receipt prints it as spaces.
    String dati = "RN001001" + String.format("%16s%16s", "32500", "33000")
        + "VA001001" + String.format("%16s%16s", "0000000000000120", "");
    String conferma = r("000001", "RSWIPM18F75S645K", "ROSSI", "MARIO", dati);
    // Sets "11" at offsets 113 to 115 and "000" at 1081 to 1084. With these the receipt prints
    // both amount columns for every line.
    conferma = conferma.substring(0, 113) + "11" + conferma.substring(115, 1081) + "000" + conferma.substring(1084);
    String t = new TestoSingolaRicevuta99().getTesto(P, conferma, new ContatoriRicevute(), 2);
    assertTrue(t.contains("   RN001001                             32500                           33000\n"));
    assertTrue(t.contains("   VA001001                       0000000000000120                \n"));
  }

  @Test
  public void ricevutaSingolaConCodiceIgnoto() {
    ContatoriRicevute cont = new ContatoriRicevute();
    // An 11-character code with an empty first name. The receipt labels the name as
    // "denominazione".
    String ignoto = r("000003", "01234567890", "STUDIO ALFA SRL", "", dato("RX999999", "1"));
    String t = new TestoSingolaRicevuta99().getTesto(P, ignoto, cont, 2);
    assertTrue(t.contains("ATTENZIONE !"));
    // The label follows the taxpayer's 11-character code, not the transmitter's.
    assertTrue(t.contains("   codice fiscale : 01234567890\n   denominazione  : STUDIO ALFA SRL\n"));
    assertEquals("", new TestoSingolaRicevuta99().getTesto(P, ignoto, cont, 1));
    assertEquals(2, cont.getRicevuteErrate());
    assertEquals(0, cont.getRicevuteStampate());
  }

  @Test
  public void dichiarazioneScartata() {
    // The text quotes the record range, the file name and PROT. It ends with the date from P's 52
    // field.
    String t = new TestoDocumentiScartati99().getTesto(P, Q, new ContatoriRicevute(), 2);
    assertTrue(t.contains(" record da 000000005 a 000000006 del file UNI0001 protocollato\n con n. " + PROT));
    assertTrue(t.contains(" Motivi di scarto: \n   - MANCA IL QUADRO RB\n\n Nota:\n"));
    assertTrue(t.endsWith("\n\n Li, 16/03/1999"));
  }

  @Test
  public void dichiarazioneRespintaPerIncongruenzeSenzaValoreCalcolatoPerIlVolumeDAffari() {
    String dati = "RN001001" + String.format("%16s%16s", "32500", "33000")
        + "VA010101" + String.format("%16s%16s", "0000000000000120", "");
    // Puts "1 " at 113 to 115 and overwrites Q from 681 for exactly the length of the data, so Q
    // keeps its width. The text then reports the declaration as rejected for inconsistencies and
    // lists both columns.
    String q = Q.substring(0, 113) + "1 " + Q.substring(115, 681) + dati + Q.substring(681 + dati.length());
    String t = new TestoDocumentiScartati99().getTesto(P, q, new ContatoriRicevute(), 2);
    assertTrue(t.contains("respinta per la presenza di incongruenze"));
    assertTrue(t.contains("   RN001001                             32500                           33000\n"));
    assertTrue(t.contains("   VA010101                       0000000000000120                \n"));
  }
}
