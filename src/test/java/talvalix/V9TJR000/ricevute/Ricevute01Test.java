/*
 * Tests the 2001 receipt texts by building fixed-width P, R, Q and Z records with Record.rec and
 * checking fragments of the text produced. Whole files go through TestoRicevute01.scriviFile: the
 * input is written by Record.scrivi and the output is read back by Record.leggi. Single receipts,
 * rejected declarations and receipt data are built directly with TestoSingolaRicevuta01,
 * TestoDocumentiScartati01 and DatiRicevuta01. A ContatoriRicevute shared across calls collects
 * the printed and failed counts. Tests that change user.dir write a saved value back in a finally
 * block, so later tests start from the same root.
 */
package talvalix.V9TJR000.ricevute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvalix.V9TJR000.ricevute.Record.dato;
import static talvalix.V9TJR000.ricevute.Record.nome;
import static talvalix.V9TJR000.ricevute.Record.rec;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Ricevute01Test {

  /**
   * JUnit gives each test a fresh directory and deletes it afterwards, so the input and out.txt
   * files of one test never reach another.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The 17-character value placed at offset 0 of every record; receipts and scarti texts echo it
   * as the protocol number.
   */
  static final String PROT = "01061512345678901";
  /**
   * With fornitura "00010001" the file receipt prints no "fornitura n." sentence; "00020003" gives
   * "n. 2 delle 3", as the first test checks.
   */
  static final String P = p("00010001");
  static final String R1 = r("UNI01", "000001", "RSWIPM18F75S645K", "ROSSI", "MARIO", dato("RN001001", "32500000"));
  static final String R2 = r("UNI01", "000002", "VRQDEM21M94E482V", "VERDI", "GIUSEPPE", dato("RN027001", "-1350000"));
  static final String UNR = r("UNR01", "000003", "SMVLOI17I00Z137K", "SMITH", "JOHN", dato("RN001001", "15000000"));
  static final String Q = q("003");
  static final String Z = rec(640, 0, PROT, 17, "Z", 462, "RV005");

  /**
   * Builds a P record of width 640, the first argument to rec. The fornitura value at 445 is the
   * only part that varies.
   */
  static String p(String fornitura) {
    return rec(640, 0, PROT, 17, "P", 27, "UNI01", 38, "20010615", 46, "103020", 52, "20010616", 60, "I  ",
        63, "BNXQWB58J43W026U", 82, nome("BIANCHI", "LAURA"), 341, "000003", 347, "000001", 353, "000000",
        445, fornitura, 462, "RV005", 468, "010203", 474, "01062001");
  }

  /**
   * Builds an R record of width 2040. The "1" at 544 is what later makes "Quadri compilati"
   * appear; blanking it gives "Non risultano quadri compilati". The data block from Record.dato
   * starts at 1125.
   */
  static String r(String modello, String num, String cf, String cognome, String nome, String dati) {
    return rec(2040, 0, PROT, 17, "R", 18, "000000002", 27, modello, 32, num, 38, cf, 80, "000000004",
        246, nome(cognome, nome), 403, "2000010120001231", 483, "111", 544, "1", 1125, dati);
  }

  /** A rejected declaration with a bank protocol (type 2) and one error. */
  static String q(String codiceErrore) {
    // The error code at 586 is the only variable part. "003" decodes to the numeric-value message
    // with value "ABC" taken from 598, while "999" makes the IRREG data start with "ERRORE".
    return rec(2040, 0, PROT, 17, "Q", 18, "000000005", 27, "UNI01", 38, "NRIPLA72C03L219K", 54, "2",
        55, "BANCA-0001", 68, "14062001", 80, "000000006", 246, nome("NERI", "PAOLA"), 403, "2000010120001231",
        483, "1", 544, "1", 578, "00000001", 586, codiceErrore, 590, "RN001001", 598, "ABC",
        1125, dato("RN001001", "10000000"));
  }

  /**
   * Runs one function code over the given records and returns the output text. It fails at once
   * unless scriviFile returns 0. The output path is always out.txt, so a second call in the same
   * test overwrites the first result.
   */
  private String scrivi(String funzione, String... righe) throws Exception {
    File out = new File(tmp.getRoot(), "out.txt");
    assertEquals(0, new TestoRicevute01().scriviFile(funzione, Record.scrivi(tmp.getRoot(), righe).getPath(),
        out.getPath()));
    return Record.leggi(out);
  }

  @Test
  public void ricevutaDelFileConDichiarazioneScartata() throws Exception {
    // P, R1, Q and Z give a total of 4 and a block for the rejected record range 5 to 6, read from
    // Q's 18 and 80 fields.
    String t = scrivi("RF", P, R1, Q, Z);
    assertTrue(t.contains(" ~2DICHIARAZIONI TOTALI~1           4\n"));
    assertTrue(t.contains(" ~2Record da 000000005  a  000000006     Codice fiscale NRIPLA72C03L219K\n"
        + " Cognome e nome : NERI PAOLA\n"
        + " Protocollo attribuito da banca o posta : BANCA-0001"));
    // In the file receipt the value is opened with "<", while the scarti text of
    // TestoDocumentiScartati01 opens it with "[".
    assertTrue(t.contains(" Il campo deve contenere un valore numerico\n Valore: <ABC"));
    assertFalse(t.contains("fornitura n."));
    assertTrue(scrivi("RF", p("00020003"), R1, Z).contains(" Il file e' relativo alla fornitura n. 2 delle 3 totali dichiarate."));
  }

  @Test
  public void elenchiDeiDocumenti() throws Exception {
    String acquisito = "acquisito  000001     RSWIPM18F75S645K  ROSSI MARIO\n";
    String scartato = "scartato    ----      NRIPLA72C03L219K  NERI PAOLA\n";
    // "RE" ends with both the accepted and the rejected line, "RE1" only with the accepted one and
    // "RE2" only with the rejected one. The rejected line shows "----" in place of a number.
    assertTrue(scrivi("RE", P, R1, Q, Z).endsWith("documenti~1\n" + acquisito + scartato));
    assertTrue(scrivi("RE1", P, R1, Q, Z).endsWith("documenti~1\n" + acquisito));
    assertTrue(scrivi("RE2", P, R1, Q, Z).endsWith("documenti~1\n" + scartato));
  }

  @Test
  public void tuttoInUnFileConNonResidenteEAvviso() throws Exception {
    // A data code missing from the tables keeps this receipt from being printed; it is counted as
    // "non elaborate".
    String ignoto = r("UNI01", "000004", "BNXQWB58J43W026U", "BIANCHI", "LAURA", dato("RN999999", "1"));
    String t = scrivi("RR", P, R1, R2, UNR, ignoto, Q, Z);
    // "RR" output is split on "@&\n" into three sections. Section 1 holds the receipts and the
    // totals, and section 2 ends with the document list.
    String[] parti = t.split("@&\n");
    assertEquals(3, parti.length);
    assertTrue(parti[1].contains("   RN001001 Reddito complessivo"));
    // The UNR record has no heir data, so both heir lines print "---".
    assertTrue(parti[1].contains(" ~2EREDE~1                       Cognome e nome : ---\n"
        + " ~2     ~1                       Codice fiscale : ---\n"));
    assertTrue(parti[1].contains("UNICO 2001  PERSONE FISICHE NON RESIDENTI"));
    assertTrue(parti[1].contains(" Quadri compilati  : RA RN \n"));
    assertTrue(parti[1].contains("~2IRREGOLARITA'~1\n\nRecord da 000000005  a  000000006\n"));
    assertTrue(parti[1].contains("La ricevuta relativa alla dichiarazione modello UNI01 acquisita con protocollo"));
    // Of the five declarations passed (R1, R2, UNR, the unknown-code record and Q), four are
    // printed and only the unknown-code one is not processed.
    assertTrue(parti[1].contains("Totale ricevute stampate      : 4\n"));
    assertTrue(parti[1].endsWith("Totale ricevute non elaborate : 1\n"));
    assertTrue(parti[2].endsWith("scartato    ----      NRIPLA72C03L219K  NERI PAOLA\n"));
  }

  @Test
  public void ricevutaSingolaInAnteprimaEInPdf() {
    ContatoriRicevute cont = new ContatoriRicevute();
    // Mode 1 is the preview: header and body are split by "\n@#\n" and the body keeps "~S" marks.
    // Mode 3 drops both markers and adds a form feed. The shared counter sees both calls, so it
    // ends at 2.
    String t = new TestoSingolaRicevuta01().getTesto(P, R1, cont, 1);
    String[] parti = t.split("\n@#\n");
    assertEquals(2, parti.length);
    assertTrue(parti[0].contains(" ~2DATI DEL CONTRIBUENTE~1       Cognome e nome : ROSSI MARIO"));
    assertTrue(parti[1].contains(" - Redditi\n   Quadri compilati  : RA RB RN \n   RN001001 Reddito complessivo"));
    assertTrue(parti[1].contains("~S"));
    String pdf = new TestoSingolaRicevuta01().getTesto(P, R1, cont, 3);
    assertTrue(pdf.contains("~2DATI CONTABILI PRINCIPALI~1"));
    assertFalse(pdf.contains("~S") || pdf.contains("@#"));
    assertTrue(pdf.contains("\f"));
    assertEquals(2, cont.getRicevuteStampate());
  }

  @Test
  public void ricevutaSingolaConCodiceIgnoto() {
    ContatoriRicevute cont = new ContatoriRicevute();
    String ignoto = r("UNI01", "000004", "RSWIPM18F75S645K", "ROSSI", "MARIO", dato("RN999999", "1"));
    // Mode 2 returns a warning page for the unknown code, and mode 1 returns "". Both calls count
    // as failed receipts on the shared counter.
    String t = new TestoSingolaRicevuta01().getTesto(P, ignoto, cont, 2);
    assertTrue(t.contains("ATTENZIONE !"));
    assertEquals("", new TestoSingolaRicevuta01().getTesto(P, ignoto, cont, 1));
    assertEquals(2, cont.getRicevuteErrate());
  }

  @Test
  public void dichiarazioneScartata() {
    // Here the error lines have no leading space and the value is bracketed with "[".
    // getPagine("QI") returns 2 as its first element.
    String t = new TestoDocumentiScartati01().getTesto(P, Q, new ContatoriRicevute(), 1);
    assertTrue(t.contains("IRREGOLARITA'"));
    assertTrue(t.contains("\nCodice errore: 003        N. Modulo: 00000001        Codice campo: RN001001\n"
        + "Il campo deve contenere un valore numerico\nValore: [ABC"));
    assertEquals(Integer.valueOf(2), new TestoDocumentiScartati01().getPagine("QI").elementAt(0));
  }

  /**
   * Fails the test if wrapping the lists of sections takes longer than 20 seconds.
   */
  @Test(timeout = 20000)
  public void elenchiDiQuadriPiuLunghiDiUnaRiga() throws Exception {
    // Writes a quadri01.txt table under the temporary root. The returned value is put back into
    // user.dir in the finally block. The UNI01 entry carries the long Record.SENZA_SPAZI token;
    // the 73001 entries end with D or C.
    String radice = Record.tabelle(tmp.getRoot(), "quadri01.txt", "UNI01C04830484" + Record.SENZA_SPAZI + "\n"
        + "73001C06000601PRIMO-QUADRO-DEL-DICHIARANTED\n73001C06010602SECONDO-QUADRO-DEL-DICHIARANTED\n"
        + "73001C06020603TERZO-QUADRO-DEL-DICHIARANTED\n73001C06030604QUADRO-DEL-CONIUGEC");
    try {
      String t = new TestoSingolaRicevuta01().getTesto(P, R1, new ContatoriRicevute(), 1);
      // A token with no spaces is cut after 60 characters. The rest goes to a continuation line
      // indented by 23 spaces, followed by the record's own sections.
      assertTrue(t.contains("   Quadri compilati  : " + Record.SENZA_SPAZI.substring(0, 60) + "\n"
          + "                       " + Record.SENZA_SPAZI.substring(60) + " RA RB RN\n"));
      // Model 73001 with "1111" at 600 and "1" at 549. The table entries ending in D are listed
      // under the contributor and the one ending in C under the spouse, with the letter stripped.
      String congiunta = rec(2040, 0, PROT, 17, "R", 18, "000000002", 27, "73001", 32, "000007", 38, "RSWIPM18F75S645K",
          80, "000000004", 246, nome("ROSSI", "MARIO"), 403, "2000010120001231", 549, "1", 600, "1111",
          1125, dato("PL001001", "1"));
      t = new TestoSingolaRicevuta01().getTesto(P, congiunta, new ContatoriRicevute(), 1);
      assertTrue(t.contains(" Quadri compilati dal contribuente : PRIMO-QUADRO-DEL-DICHIARANTE SECONDO-QUADRO-DEL-DICHIARANTE\n"
          + "                                     TERZO-QUADRO-DEL-DICHIARANTE\n"
          + " Quadri compilati dal coniuge      : QUADRO-DEL-CONIUGE \n"));
    }
    finally {
      System.setProperty("user.dir", radice);
    }
  }

  @Test
  public void erroreGraveDopoUnAltroErrore() throws Exception {
    // Gives code 007 the message "Errore grave nel file", so the second error block below has text
    // to print.
    String radice = Record.tabelle(tmp.getRoot(), "scarti01.txt", "007 Errore grave nel file");
    try {
      // Replaces the 20 characters at 631 to 651 with a second error block carrying code 007. The
      // expected text pads the closing ">" to 30 characters, which is 29 spaces after "<ABC".
      String dueErrori = Q.substring(0, 631) + "00000001007 RN017001" + Q.substring(651);
      assertEquals("\n\n Codice errore: 003        N. Modulo: 00000001        Codice campo: RN001001\n"
          + " Il campo deve contenere un valore numerico\n Valore: <ABC" + String.format("%30s", ">") + "\n\n"
          + " Codice errore: 007\n Errore grave nel file", new TestoSingolaRicevuta01().getSegnalazioni(dueErrori, 1));
    }
    finally {
      System.setProperty("user.dir", radice);
    }
  }

  /**
   * Builds DatiRicevuta01 from P and the given R or Q record. The call type "E" or "I" selects
   * between the two output formats checked below.
   */
  private static DatiRicevuta01 dati(String recordR, String tipoChiamata) {
    DatiRicevuta01 d = new DatiRicevuta01();
    d.setRecordP(P);
    d.setRecordR_Q(recordR);
    d.setTipoChiamata(tipoChiamata);
    return d;
  }

  @Test
  public void unicoSenzaQuadriPoiNonResidente() {
    TestoSingolaRicevuta01 ricevuta = new TestoSingolaRicevuta01();
    // Blanks the "1" that r() puts at offset 544, so the UNI01 receipt reports no sections. The
    // UNR record still lists its data without that message.
    String senzaQuadri = R1.substring(0, 544) + " " + R1.substring(545);
    assertTrue(ricevuta.getTesto(P, senzaQuadri, new ContatoriRicevute(), 1).contains(" Non risultano quadri compilati"));
    String t = ricevuta.getTesto(P, UNR, new ContatoriRicevute(), 1);
    assertTrue(t.contains("   RN001001 Reddito complessivo") && !t.contains("Non risultano quadri compilati"));
  }

  @Test
  public void datiDellaRicevuta() {
    // Sets "1" at offsets 95, 481, 1878 and 1884 of R1. Together these switch on the AC section,
    // IRAP sections, RW module and the SCELTA value checked below. Plain R1 reports the RW module
    // as absent.
    String r = R1.substring(0, 95) + "1" + R1.substring(96, 481) + "1" + R1.substring(482, 1878) + "1"
        + R1.substring(1879, 1884) + "1" + R1.substring(1885);
    DatiRicevuta01 d = dati(r, "E");
    assertEquals("Quadro AC presente", d.getDato("QUADRO_AC"));
    assertEquals("Quadri IRAP presenti", d.getDato("QUADRI_IRAP"));
    assertEquals("Modulo RW presente", d.getDato("MODULO_RW"));
    assertEquals("Chiesa cattolica", d.getDato("SCELTA"));
    assertEquals("RA RB RN ", d.getDato("QUADRI_C"));
    assertEquals("Modulo RW assente", dati(R1, "E").getDato("MODULO_RW"));
    // DATI_CONT_UNICO stays empty until setDatiContUnico("RN") fills it with a compact line: code,
    // description and amount.
    assertEquals(0, d.getDatoVettore("DATI_CONT_UNICO").size());
    d.setDatiContUnico("RN");
    Vector unico = d.getDatoVettore("DATI_CONT_UNICO");
    assertEquals(1, unico.size());
    assertEquals("RN1   Reddito complessivo        32500000", unico.elementAt(0));
    // A code missing from the tables adds no line, even after setDatiContUnico.
    DatiRicevuta01 ignoto = dati(r("UNI01", "000004", "RSWIPM18F75S645K", "ROSSI", "MARIO", dato("RN999999", "1")), "E");
    ignoto.setDatiContUnico("RN");
    assertEquals(0, ignoto.getDatoVettore("DATI_CONT_UNICO").size());
    // The UNR record yields two EREDE lines and a "NO" signature line.
    Vector erede = dati(UNR, "E").getDatoVettore("EREDE");
    assertEquals(2, erede.size());
    assertEquals("Firma del contribuente: NO", dati(UNR, "E").getDatoVettore("FIRMA").elementAt(0));
  }

  @Test
  public void chiamataInternaLeggeLeTabelleDallaRadice() {
    // A type "E" call starts DATI_CONT with a "Dati significativi" header and uses wide lines.
    Vector e = dati(R1, "E").getDatoVettore("DATI_CONT");
    assertTrue(e.contains("   RN001001 Reddito complessivo                                   32500000"));
    assertEquals("\n Dati significativi:", e.elementAt(0));
    String radice = System.getProperty("user.dir");
    // Points user.dir to a "prog" subdirectory for the type "I" calls. Those return the compact
    // lines with no header, and the saved root is restored in finally.
    System.setProperty("user.dir", new File(radice, "prog").getPath());
    try {
      Vector i = dati(R1, "I").getDatoVettore("DATI_CONT");
      assertTrue(i.contains("RN1   Reddito complessivo        32500000"));
      assertFalse(i.contains("\n Dati significativi:"));
      assertEquals(" Il campo deve contenere un valore numerico", dati(Q, "I").getDatoVettore("IRREG").elementAt(3));
    }
    finally {
      System.setProperty("user.dir", radice);
    }
    // Back on the original root, error code 999 makes the first IRREG element "ERRORE".
    assertEquals("ERRORE", dati(q("999"), "E").getDatoVettore("IRREG").elementAt(0));
  }
}
