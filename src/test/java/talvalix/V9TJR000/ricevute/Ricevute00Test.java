/*
 * Drives the 2000 receipts end to end. TestoRicevute00.scriviFile reads a file of fixed-width
 * records and writes out the text for each function (RF, RE, RE1, RE2 and RR). Single records are
 * also rendered with TestoSingolaRicevuta00 and TestoDocumentiScartati00. The builders p, r and q
 * place fields at fixed offsets in 600- and 2040-character records that share one protocol. A file
 * is a header P, then declarations R or rejections Q, then a trailer Z. Two tests swap in edited
 * tables by moving user.dir into a temporary folder and must restore it afterwards.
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

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Ricevute00Test {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static final String PROT = "00061512345678901";
  static final String P = p("I", "RV005");
  static final String R1 = r("000001", "RSWIPM18F75S645K", "ROSSI", "MARIO", dato("RN001001", "32500000") + dato("RN017001", "7450000"));
  static final String R2 = r("000002", "VRQDEM21M94E482V", "VERDI", "GIUSEPPE", dato("RN027001", "-1350000"));
  static final String Q = q("003");
  /**
   * The trailer record. It carries the same protocol and version as the header.
   */
  static final String Z = rec(600, 0, PROT, 17, "Z", 462, "RV005");

  static String p(String tipoInvio, String versione) {
    // Field offsets used by the code under test include: record type at 17, model at 27, send type
    // at 60, file name UNI0001 at 224 and version at 462.
    return rec(600, 0, PROT, 17, "P", 27, "UNI00", 38, "20000615", 46, "103020", 52, "20000616", 60, tipoInvio,
        63, "BNCLRA60A41F205X", 82, nome("BIANCHI", "LAURA"), 224, "UNI0001", 341, "000002", 347, "000001",
        353, "000000", 462, versione, 468, "010203", 474, "01062000");
  }

  static String r(String num, String cf, String cognome, String nome, String dati) {
    // The period field at 403, 1999010119991231, is expected to print as 01/01/1999 - 31/12/1999.
    // The record range is taken from offsets 18 and 80.
    return rec(2040, 0, PROT, 17, "R", 18, "000000002", 27, "UNI00", 32, num, 38, cf, 80, "000000004",
        246, nome(cognome, nome), 403, "1999010119991231", 483, "111", 544, "1", 1125, dati);
  }

  /** A rejected declaration with one error (module 1, field RN001001) and a bank protocol. */
  static String q(String codiceErrore) {
    // The values at 55 and 66 are expected to print as protocol 12345678901 and date 14/06/2000.
    // The error block starting at 578 holds the module, the error code, the field and the value
    // ABC.
    return rec(2040, 0, PROT, 17, "Q", 18, "000000005", 27, "UNI00", 38, "NRIPLA72C03L219K", 54, "1",
        55, "12345678901", 66, "14062000", 80, "000000006", 246, nome("NERI", "PAOLA"),
        578, "00000001", 586, codiceErrore, 590, "RN001001", 598, "ABC");
  }

  @After
  public void opzioniPredefinite() {
    // After each test, setVOpzioni(null) is called on a new instance to reset the options, because
    // opzioniFrontespizioECorpo changes them and other tests expect both front page and body.
    new TestoSingolaRicevuta00().setVOpzioni(null);
  }

  private String scrivi(String funzione, String... righe) throws Exception {
    File out = new File(tmp.getRoot(), "out.txt");
    // scriviFile must return 0 for a well-formed file. The text it wrote is then read back from
    // out.txt.
    assertEquals(0, new TestoRicevute00().scriviFile(funzione, Record.scrivi(tmp.getRoot(), righe).getPath(),
        out.getPath()));
    return Record.leggi(out);
  }

  @Test
  public void ricevutaDelFileConProtocolloDiBancaOPosta() throws Exception {
    String t = scrivi("RF", p("F", "RV005"), R1, R2, Q, Z);
    assertTrue(t.contains("~2INVIO PROTOCOLLO  N.~1 " + PROT));
    // With R1, R2 and Q there are three declarations in total, of which the two R records are
    // accepted.
    assertTrue(t.contains("~2DICHIARAZIONI TOTALI~1           3\n~2              ACCOLTE~1          2\n"));
    assertTrue(t.contains("ELENCO DELLE DICHIARAZIONI SCARTATE DEL FILE: UNI0001"));
    assertTrue(t.contains("Protocollo attribuito da banca o posta : 12345678901    data : 14/06/2000"));
    assertTrue(t.contains(" Codice errore: 003        N. Modulo: 00000001        Codice campo: RN001001\n"
        + " Il campo deve contenere un valore numerico"));
    assertTrue(scrivi("RF", P, R1, Q, Z).contains("Protocollo attribuito dall'intermediario : 12345678901"));
  }

  @Test
  public void elenchiDeiDocumenti() throws Exception {
    String acquisito = "acquisito  000001     RSWIPM18F75S645K  ROSSI MARIO\n";
    String scartato = "scartato    ----      NRIPLA72C03L219K  ---------\n";
    // RE lists both acquired and rejected documents, RE1 only the acquired ones and RE2 only the
    // rejected ones, in file order.
    assertTrue(scrivi("RE", P, R1, Q, Z).endsWith("documenti~1\n" + acquisito + scartato));
    assertTrue(scrivi("RE1", P, R1, Q, Z).endsWith("documenti~1\n" + acquisito));
    assertTrue(scrivi("RE2", P, R1, Q, Z).endsWith("documenti~1\n" + scartato));
  }

  @Test
  public void tuttoInUnFileConAvvisoPerLaRicevutaNonProdotta() throws Exception {
    String t = scrivi("RR", P, R1, R2, q("999"), Z);
    // In RR mode the parts are joined by @&\n: the acknowledgement, then the receipts, then the
    // document list.
    String[] parti = t.split("@&\n");
    assertEquals(3, parti.length);
    assertTrue(parti[0].contains("~2COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL 16/06/2000~1"));
    assertTrue(parti[1].contains("   RN001001 Reddito complessivo"));
    assertTrue(parti[1].contains("   RN027001 Differenza"));
    assertTrue(parti[1].contains("La ricevuta relativa alla dichiarazione modello UNI00 scartata con protocollo"));
    assertTrue(parti[1].contains("\f\n                              ATTENZIONE !\n\n Non  è stato possibile produrre  alcune"));
    assertTrue(parti[1].contains("Totale ricevute selezionate   : 3"));
    // Q with error 999 cannot produce a receipt. It is reported in a closing form-fed warning page
    // and counted as not processed.
    assertTrue(parti[1].endsWith("Totale ricevute non elaborate : 1\n"));
    assertTrue(parti[2].endsWith("scartato    ----      NRIPLA72C03L219K  ---------\n"));
  }

  @Test
  public void fileDiUnaVersionePiuRecente() throws Exception {
    File in = Record.scrivi(tmp.getRoot(), p("I", "RV006"), R1, Z);
    // A newer version (RV006) in the header makes scriviFile return -9. A single receipt for it is
    // empty and counted as faulty.
    assertEquals(-9, new TestoRicevute00().scriviFile("RR", in.getPath(), new File(tmp.getRoot(), "o").getPath()));
    ContatoriRicevute cont = new ContatoriRicevute();
    assertEquals("", new TestoSingolaRicevuta00().getTesto(p("I", "RV006"), R1, cont, 1));
    assertEquals(1, cont.getRicevuteErrate());
  }

  @Test
  public void primoRecordNePNeZOFileVuoto() throws Exception {
    File in = Record.scrivi(tmp.getRoot(), R1, Z);
    // A first record that is not a header gives 1. An empty file gives 2, for both the 2000 and
    // 2001 writers.
    assertEquals(1, new TestoRicevute00().scriviFile("RF", in.getPath(), new File(tmp.getRoot(), "o").getPath()));
    File vuoto = tmp.newFile("vuoto.txt");
    assertEquals(2, new TestoRicevute00().scriviFile("RE", vuoto.getPath(), new File(tmp.getRoot(), "o").getPath()));
    assertEquals(2, new TestoRicevute01().scriviFile("RR", vuoto.getPath(), new File(tmp.getRoot(), "o").getPath()));
    // A short first line also gives 1, not an exception.
    File corto = Record.scrivi(tmp.getRoot(), "RIGA CORTA", Z);
    assertEquals(1, new TestoRicevute00().scriviFile("RE", corto.getPath(), new File(tmp.getRoot(), "o").getPath()));
    assertEquals(1, new TestoRicevute01().scriviFile("RR", corto.getPath(), new File(tmp.getRoot(), "o").getPath()));
  }

  @Test
  public void ricevutaSingolaInAnteprima() {
    ContatoriRicevute cont = new ContatoriRicevute();
    String t = new TestoSingolaRicevuta00().getTesto(P, R1, cont, 1);
    String[] parti = t.split("\n@#\n");
    assertEquals(2, parti.length);
    assertTrue(parti[0].contains(" ~2DATI DEL CONTRIBUENTE~1       Cognome e nome : ROSSI MARIO"));
    assertTrue(parti[1].contains("~2DATI CONTABILI PRINCIPALI~1"));
    assertTrue(parti[1].contains(" Periodo d'imposta : 01/01/1999 - 31/12/1999"));
    assertTrue(parti[1].contains("   Quadri compilati  : RA RB RN \n   RN001001 Reddito complessivo"));
    assertTrue(parti[1].contains("~S"));
    assertEquals(1, cont.getRicevuteStampate());
  }

  @Test
  public void ricevutaSingolaImpaginata() {
    String dati = "";
    for (int i = 0; i < 30; i++) {
      // Thirty items alternating RN001001 and RN017001 with values 1000 to 1029, enough to spread
      // the body over several pages.
      dati += dato(i % 2 == 0 ? "RN001001" : "RN017001", String.valueOf(1000 + i));
    }
    String lunga = r("000001", "RSWIPM18F75S645K", "ROSSI", "MARIO", dati);
    String stampa = new TestoSingolaRicevuta00().getTesto(P, lunga, new ContatoriRicevute(), 2);
    String[] pagine = stampa.split("\f");
    assertTrue(pagine.length >= 3);
    assertTrue(stampa.endsWith("\n"));
    assertFalse(stampa.contains("~2") || stampa.contains("~1") || stampa.contains("~S") || stampa.contains("@#"));
    assertTrue(pagine[0].contains("DATI DEL CONTRIBUENTE"));
    // Each part restarts its pages; the continuation headers appear from the second page of a part.
    int conSegue = 0;
    for (int i = 1; i < pagine.length; i++) {
      // Every page after the first must fit in 60 lines.
      assertTrue(pagine[i].split("\n").length <= 60);
      if (pagine[i].contains("(segue)") || pagine[i].contains("(segue frontespizio)")) {
        conSegue++;
      }
    }
    assertTrue(conSegue >= 1);
    assertFalse(pagine[0].contains("(segue"));
    String pdf = new TestoSingolaRicevuta00().getTesto(P, lunga, new ContatoriRicevute(), 3);
    assertTrue(pdf.contains("~2DATI CONTABILI PRINCIPALI~1"));
    assertFalse(pdf.contains("~S") || pdf.contains("@#"));
    // The PDF mode must paginate exactly like the print mode and differ only in the markup it
    // keeps.
    assertEquals(pagine.length, pdf.split("\f").length);
  }

  @Test
  public void opzioniFrontespizioECorpo() {
    Vector soloFrontespizio = new Vector();
    soloFrontespizio.addElement(Boolean.TRUE);
    soloFrontespizio.addElement(Boolean.FALSE);
    TestoSingolaRicevuta00 ricevuta = new TestoSingolaRicevuta00();
    ricevuta.setVOpzioni(soloFrontespizio);
    String t = ricevuta.getTesto(P, R1, new ContatoriRicevute(), 1);
    // The EREDE, CURATORE heading belongs to the front page, and DATI CONTABILI to the body.
    assertTrue(t.contains("EREDE, CURATORE") && !t.contains("DATI CONTABILI") && !t.contains("@#"));
    Vector soloCorpo = new Vector();
    soloCorpo.addElement(Boolean.FALSE);
    soloCorpo.addElement(Boolean.TRUE);
    ricevuta.setVOpzioni(soloCorpo);
    t = ricevuta.getTesto(P, R1, new ContatoriRicevute(), 1);
    assertTrue(!t.contains("EREDE, CURATORE") && t.contains("DATI CONTABILI") && !t.contains("@#"));
  }

  @Test
  public void codiceIgnotoOErroreSenzaDescrizione() {
    ContatoriRicevute cont = new ContatoriRicevute();
    String ignoto = r("000003", "RSWIPM18F75S645K", "ROSSI", "MARIO", dato("RN999999", "1"));
    String t = new TestoSingolaRicevuta00().getTesto(P, ignoto, cont, 2);
    assertTrue(t.contains("ATTENZIONE !"));
    assertTrue(t.contains("   codice fiscale : RSWIPM18F75S645K\n   cognome e nome : ROSSI MARIO\n"));
    assertEquals("", new TestoSingolaRicevuta00().getTesto(P, ignoto, cont, 1));
    assertEquals(2, cont.getRicevuteErrate());
    // For an error code with no description in the table, getSegnalazioni returns the literal
    // ERRORE.
    assertEquals("ERRORE", new TestoSingolaRicevuta00().getSegnalazioni(q("999"), 1));
  }

  /**
   * The timeout makes the test fail if wrapping an unbreakable label does not finish within 20
   * seconds.
   */
  @Test(timeout = 20000)
  public void elenchiDiQuadriPiuLunghiDiUnaRiga() throws Exception {
    // Prepends extra labels to a copy of quadri00.txt in the temporary folder. user.dir must be
    // put back in finally, or later tests would read these tables.
    String radice = Record.tabelle(tmp.getRoot(), "quadri00.txt", "UNI00C04830484" + Record.SENZA_SPAZI + "\n"
        + "73000C06000601PRIMO-QUADRO-DEL-DICHIARANTED\n73000C06010602SECONDO-QUADRO-DEL-DICHIARANTED\n"
        + "73000C06020603TERZO-QUADRO-DEL-DICHIARANTED\n73000C06030604QUADRO-DEL-CONIUGEC");
    try {
      String t = new TestoSingolaRicevuta00().getTesto(P, R1, new ContatoriRicevute(), 1);
      // A label with no space is cut at 60 characters. The rest continues on the next line,
      // indented 23 spaces, followed by the record's own RA RB RN.
      assertTrue(t.contains("   Quadri compilati  : " + Record.SENZA_SPAZI.substring(0, 60) + "\n"
          + "                       " + Record.SENZA_SPAZI.substring(60) + " RA RB RN\n"));
      // A 73000 record with 1111 at 600 and 1 at 549. The expected output gives the declarant
      // three of the prepended labels, wrapped under the first one, and the spouse the fourth.
      String congiunta = rec(2040, 0, PROT, 17, "R", 18, "000000002", 27, "73000", 32, "000007", 38, "RSWIPM18F75S645K",
          80, "000000004", 246, nome("ROSSI", "MARIO"), 403, "1999010119991231", 549, "1", 600, "1111",
          1125, dato("PL001001", "1"));
      t = new TestoSingolaRicevuta00().getTesto(P, congiunta, new ContatoriRicevute(), 1);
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
    String radice = Record.tabelle(tmp.getRoot(), "scarti00.txt", "007 Errore grave nel file");
    try {
      // Inserts a second 20-character error block (module 00000001, code 007, field RN017001) at
      // offset 631, 53 characters after the first block at 578.
      String dueErrori = Q.substring(0, 631) + "00000001007 RN017001" + Q.substring(651);
      String t = new TestoDocumentiScartati00().getTesto(P, dueErrori, new ContatoriRicevute(), 1);
      // Error 007 is expected to print only its code and the description added to scarti00.txt,
      // without module or field.
      assertTrue(t.contains(" Codice errore: 003        N. Modulo: 00000001        Codice campo: RN001001\n"
          + " Il campo deve contenere un valore numerico\n Valore: <ABC" + String.format("%30s", ">") + "\n\n"
          + " Codice errore: 007\n Errore grave nel file\n"));
    }
    finally {
      System.setProperty("user.dir", radice);
    }
  }

  @Test
  public void dichiarazioneScartata() {
    TestoDocumentiScartati00 scartati = new TestoDocumentiScartati00();
    String t = scartati.getTesto(P, Q, new ContatoriRicevute(), 1);
    assertTrue(t.contains("~2IRREGOLARITA'~1"));
    // The range comes from Q's offsets 18 and 80, 000000005 and 000000006.
    assertTrue(t.contains(" Record da 000000005  a  000000006"));
    assertTrue(t.contains(" Il campo deve contenere un valore numerico\n Valore: <ABC"));
    assertEquals("\n              DICHIARAZIONE SCARTATA (segue)\n", scartati.getHeader("QI").elementAt(0));
    // For the 2000 rejection text, getPagine("QI") also starts with 2.
    assertEquals(Integer.valueOf(2), scartati.getPagine("QI").elementAt(0));
  }
}
