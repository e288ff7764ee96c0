/*
 * Tests the Unico/98 receipt texts on 600-character records built with Record.rec. Whole files are
 * run through TestoRicevute98.scriviFile under the functions RF, RE, RE1, RE2 and RR. Single
 * receipts come from TestoSingolaRicevuta98 and rejected declarations from
 * TestoDocumentiScartati98. The Q record carries its reason as plain text, which the outputs print
 * as given. A missing input file makes scriviFile return 1 instead of 0.
 */
package talvalix.V9TJR000.ricevute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvalix.V9TJR000.ricevute.Record.dato;
import static talvalix.V9TJR000.ricevute.Record.nome;
import static talvalix.V9TJR000.ricevute.Record.rec;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Ricevute98Test {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static final String PROT = "98061012345678901";
  // Sent on 10/06/1998, produced on 11/06/1998; the transmitter is a company (11-character code).
  static final String P = rec(600, 0, PROT, 17, "P", 27, "UNI98", 38, "19980610", 46, "093000", 52, "19980611",
      60, "I  ", 63, "01234567890", 82, "STUDIO ALFA SRL", 306, "UNI0001", 423, "000002", 429, "000001");
  /**
   * Amounts are printed with a thousands dot, so "32500" appears as "32.500".
   */
  static final String R1 = r("000001", "RSWIPM18F75S645K", "ROSSI", "MARIO", dato("RN001001", "32500"));
  static final String R2 = r("000002", "VRQDEM21M94E482V", "VERDI", "GIUSEPPE", dato("RN009001", "7450"));
  /**
   * The reason text at 82 is printed as given. The end of the record range is read from 583.
   */
  static final String Q = rec(600, 0, PROT, 17, "Q", 18, "000000005", 27, "UNI98", 38, "NRIPLA72C03L219K",
      82, "MANCA IL QUADRO RB", 583, "000000006");
  /**
   * A Z record holding only the protocol and the type.
   */
  static final String Z = rec(600, 0, PROT, 17, "Z");

  /**
   * The "RARBRN" at 215 is printed as " RA RB RN". The period "1997010119971231" is printed as
   * "01/01/1997 - 31/12/1997".
   */
  static String r(String num, String cf, String cognome, String nome, String dati) {
    return rec(600, 0, PROT, 17, "R", 27, "UNI98", 32, num, 38, cf, 95, nome(cognome, nome), 215, "RARBRN",
        315, "1997010119971231", 332, dati);
  }

  /**
   * Runs a function code over the records and fails unless scriviFile returns 0. The output always
   * goes to out.txt.
   */
  private String scrivi(String funzione, String... righe) throws Exception {
    File out = new File(tmp.getRoot(), "out.txt");
    assertEquals(0, new TestoRicevute98().scriviFile(funzione, Record.scrivi(tmp.getRoot(), righe).getPath(),
        out.getPath()));
    return Record.leggi(out);
  }

  @Test
  public void ricevutaDelFileConElencoScartiEDataDiProduzione() throws Exception {
    // P's date at 38 and time at 46 become "10/06/1998 alle ore 09:30". The count of 3 matches R1,
    // R2 and Q.
    String t = scrivi("RF", P, R1, R2, Q, Z);
    assertTrue(t.contains(" In data 10/06/1998 alle ore 09:30"));
    assertTrue(t.contains("contenente 3\n dichiarazioni di tipo Unico/98."));
    assertTrue(t.contains("  denominazione  : STUDIO ALFA SRL"));
    assertTrue(t.contains("la dichiarazione, riportata di seguito,"));
    assertTrue(t.contains("ELENCO DELLE DICHIARAZIONI SCARTATE DEL FILE: UNI0001"));
    assertTrue(t.contains(" da 000000005 a 000000006                        NRIPLA72C03L219K \nMANCA IL QUADRO RB"));
    assertTrue(t.endsWith("MANCA IL QUADRO RB\n"));
  }

  @Test
  public void ricevutaDiUnFileScartatoDataLaDataDiProduzione() throws Exception {
    // A file given only as a Z record still gets a receipt. Its time "093015" is printed with
    // seconds, the date at 52 becomes "Li, 12/06/1998", and the text at 435 is printed as given.
    String scartato = rec(600, 0, PROT, 17, "Z", 38, "19980610", 46, "093015", 52, "19980612", 306, "UNI0002",
        429, "000000", 435, "FILE NON CONFORME");
    String t = scrivi("RF", scartato);
    assertTrue(t.contains(" ha ricevuto in data 10/06/1998 alle ore 09:30:15 il seguente file :UNI0002"));
    assertTrue(t.contains("FILE NON CONFORME\n\n Li, 12/06/1998\n"));
  }

  @Test
  public void elenchiDeiDocumenti() throws Exception {
    String acquisito = "acquisito  000001      RSWIPM18F75S645K   ROSSI MARIO\n";
    String scartato = "scartato    ----       NRIPLA72C03L219K   ---------\n";
    // The printed totals 2 and 1 match P's fields at 423 and 429, not the single R record passed.
    // The rejected line prints dashes for the missing name.
    String tutti = scrivi("RE", P, R1, Q, Z);
    assertTrue(tutti.contains("~2ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI~1"));
    assertTrue(tutti.contains("~2DOCUMENTI ACQUISITI : ~1     2\n~2DOCUMENTI SCARTATI  : ~1     1\n"));
    assertTrue(tutti.endsWith(acquisito + scartato));
    String acquisiti = scrivi("RE1", P, R1, Q, Z);
    assertTrue(acquisiti.contains("ELENCO DEI DOCUMENTI ACQUISITI~1") && acquisiti.endsWith(acquisito));
    String scartati = scrivi("RE2", P, R1, Q, Z);
    assertTrue(scartati.contains("ELENCO DEI DOCUMENTI SCARTATI~1") && scartati.endsWith("documenti~1\n" + scartato));
  }

  @Test
  public void tuttoInUnFileConAvvisoPerLaRicevutaNonProdotta() throws Exception {
    // Four pages split on form feeds: the R1 receipt, a warning for the unknown code, the
    // rejected-declaration page and the totals. Two receipts are selected, one is printed and one
    // is not processed.
    String ignoto = r("000003", "BNXQWB58J43W026U", "BIANCHI", "LAURA", dato("RX999999", "1"));
    String t = scrivi("RR", P, R1, ignoto, Q, Z);
    String[] parti = t.split("@&\n");
    assertEquals(3, parti.length);
    assertTrue(parti[0].endsWith("MANCA IL QUADRO RB\n"));
    String[] ricevute = parti[1].split("\f");
    assertEquals(4, ricevute.length);
    assertTrue(ricevute[0].contains("   RN001001 Reddito complessivo"));
    assertTrue(ricevute[1].contains("ATTENZIONE !") && ricevute[1].contains("BIANCHI LAURA"));
    assertTrue(ricevute[2].contains("DICHIARAZIONE SCARTATA PRESENTE NEL FILE : UNI0001"));
    assertTrue(ricevute[3].contains("Non  è stato possibile produrre  alcune ricevute selezionate in quanto"));
    assertTrue(ricevute[3].contains("Totale ricevute selezionate   : 2\n\n"));
    assertTrue(ricevute[3].contains("Totale ricevute stampate      : 1\n\n"));
    assertTrue(ricevute[3].endsWith("Totale ricevute non elaborate : 1\n"));
    assertTrue(parti[2].endsWith("scartato    ----       NRIPLA72C03L219K   ---------\n"));
  }

  @Test
  public void fileMancante() {
    // A missing input file makes scriviFile return 1.
    File manca = new File(tmp.getRoot(), "manca.txt");
    assertEquals(1, new TestoRicevute98().scriviFile("RE", manca.getPath(), new File(tmp.getRoot(), "o").getPath()));
  }

  @Test
  public void ricevutaSingola() {
    ContatoriRicevute cont = new ContatoriRicevute();
    // Mode 2 prints the receipt and counts one printed receipt.
    String t = new TestoSingolaRicevuta98().getTesto(P, R1, cont, 2);
    assertTrue(t.contains(" 98061012345678901 - 000001 la dichiarazione  modello Unico/98 di:"));
    assertTrue(t.contains("   codice fiscale : RSWIPM18F75S645K\n   cognome e nome : ROSSI MARIO\n"));
    assertTrue(t.contains("   periodo di imposta : 01/01/1997 - 31/12/1997\n   quadri compilati   :  RA RB RN\n"));
    assertTrue(t.contains("   RN001001 Reddito complessivo"));
    assertTrue(t.contains("              32.500\n"));
    assertEquals(1, cont.getRicevuteStampate());
    // Putting "F30" at offsets 142 to 145 of P adds a "per conto di" block with P's code and name.
    String perConto = P.substring(0, 142) + "F30" + P.substring(145);
    assertTrue(new TestoSingolaRicevuta98().getTesto(perConto, R1, cont, 2).contains(
        " per conto di :\n   codice fiscale : 01234567890     \n   denominazione  : STUDIO ALFA SRL\n"));
  }

  @Test
  public void ricevutaSingolaConCodiceIgnoto() {
    ContatoriRicevute cont = new ContatoriRicevute();
    // The warning shows the taxpayer's own code and name. Mode 1 returns "", and both calls count
    // as selected and failed with none printed.
    String ignoto = r("000003", "RSWIPM18F75S645K", "ROSSI", "MARIO", dato("RX999999", "1"));
    String t = new TestoSingolaRicevuta98().getTesto(P, ignoto, cont, 2);
    assertTrue(t.contains("ATTENZIONE !"));
    // The label follows the taxpayer's 16-character code, not the transmitter's.
    assertTrue(t.contains("   codice fiscale : RSWIPM18F75S645K\n   cognome e nome : ROSSI MARIO\n"));
    assertEquals("", new TestoSingolaRicevuta98().getTesto(P, ignoto, cont, 1));
    assertEquals(2, cont.getRicevuteSelezionate());
    assertEquals(2, cont.getRicevuteErrate());
    assertEquals(0, cont.getRicevuteStampate());
  }

  @Test
  public void dichiarazioneScartata() {
    // The Q text gives the record range and the file name from P. The reason is listed as a
    // bullet, and no bank or post-office protocol line is printed.
    String t = new TestoDocumentiScartati98().getTesto(P, Q, new ContatoriRicevute(), 2);
    assertTrue(t.contains(" Dai controlli eseguiti la dichiarazione modello Unico/98 compresa nei\n"
        + " record da 000000005 a 000000006 del file UNI0001 e' stata scartata."));
    assertTrue(t.contains("   Codice fiscale: NRIPLA72C03L219K\n"));
    assertTrue(t.endsWith(" Motivi di scarto: \n   - MANCA IL QUADRO RB\n"));
    assertFalse(t.contains("Protocollo banca o Posta"));
  }
}
