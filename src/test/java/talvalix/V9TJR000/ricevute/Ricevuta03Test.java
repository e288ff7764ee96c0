/*
 * Checks the 2003 receipts from TestoSingolaRicevuta03 and the rejections from
 * TestoDocumentiScartati03 across the UNI, DEF, 77S, IVA and IVC models. Records come from the
 * shared helpers p, r and errore, plus Record.dato for the 8-character code and 16-character value
 * items. Each test reads the returned text for expected headings, lines and amounts, and then
 * checks the counters in ContatoriRicevute. Mode 3 output is split on form feeds to count pages.
 */
package talvalix.V9TJR000.ricevute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvalix.V9TJR000.ricevute.DatiRicevuta0203Test.errore;
import static talvalix.V9TJR000.ricevute.DatiRicevuta0203Test.p;
import static talvalix.V9TJR000.ricevute.DatiRicevuta0203Test.r;
import static talvalix.V9TJR000.ricevute.Record.dato;

import org.junit.Test;

public class Ricevuta03Test {

  static final String P = p("03");
  static final String UNICO = r("03", "R", "UNI", dato("RN001001", "32500000"), "");

  @Test
  public void ricevutaUnico() {
    ContatoriRicevute cont = new ContatoriRicevute();
    String t = new TestoSingolaRicevuta03().getTesto(P, UNICO, cont, 1);
    assertTrue(t.contains(" ~2MODELLO DI DICHIARAZIONE~1    UNICO 2003  PERSONE FISICHE\n"));
    // The 2003 front page adds a VAT number line, shown as --- when the record has none.
    assertTrue(t.contains("Codice fiscale : RSSMRA70A01H501U\n                             Partita IVA    : ---\n"));
    assertTrue(t.contains("~S ~2FIRMA DELLA DICHIARAZIONE~1   Caselle barrate : RX\n"
        + "                             Numero di moduli IVA: ---\n"));
    assertFalse(t.contains("OPERAZIONI STRAORDINARIE") || t.contains("Dichiarazione riservata"));
    // The value 32500000 is printed right-aligned with two decimals after a comma, as 32500000,00.
    assertTrue(t.contains("   RN001001 Reddito complessivo                                   32500000,00"));
    assertEquals(1, cont.getRicevuteStampate());
  }

  @Test
  public void ricevutaDelCondono() {
    // A data line of 31 characters: the 24-character code and value item for AA001001 = 1500,
    // followed by seven more characters. For the DEF model this is expected to print a row with
    // 1996, 1500,00 and Redditi - Sostituti.
    String righe = "AA001001" + String.format("%16s", "1500") + "1010000";
    ContatoriRicevute cont = new ContatoriRicevute();
    String t = new TestoSingolaRicevuta03().getTesto(P, r("03", "R", "DEF", righe, ""), cont, 1);
    assertTrue(t.contains(" ~2MODELLO DI DICHIARAZIONE~1    CONDONO 2003  PERSONE FISICHE\n"));
    assertTrue(t.contains("~S ~2TIPO DI DICHIARAZIONE~1       Dichiarazione riservata: SI\n"));
    assertTrue(t.contains(" Art. 8 della legge n. 289 del 2002~1\n"));
    // The condono lists the amount next to a year and a description, not a field code.
    assertTrue(t.contains("   1996               1500,00   Redditi - Sostituti\n"));
    assertFalse(t.contains("ATTENZIONE"));
    assertEquals(1, cont.getRicevuteStampate());
  }

  @Test
  public void ricevuta770Semplificato() {
    // A 77S record with no data items still produces a full receipt with both sections marked ---.
    String t = new TestoSingolaRicevuta03().getTesto(P, r("03", "R", "77S", "", ""), new ContatoriRicevute(), 1);
    assertTrue(t.contains(" ~2MODELLO DI DICHIARAZIONE~1    770 SEMPLIFICATO 2003\n"));
    assertTrue(t.contains(" ~2DATI DEL SOSTITUTO~1"));
    assertTrue(t.contains(" ~2SEZIONE I~1                   Caselle barrate : ---\n"));
    assertTrue(t.contains(" ~2SEZIONE II~1                  Caselle barrate : ---\n"));
    assertFalse(t.contains("Numero di moduli IVA") || t.contains("CERTIFICAZIONE TRIBUTARIA"));
    // Splitting on the phrase and subtracting one counts how often it occurs. It must appear
    // exactly once.
    assertEquals(1, t.split("Quadri compilati").length - 1);
  }

  @Test
  public void datiSignificativiDiIvaIvcE770() {
    ContatoriRicevute cont = new ContatoriRicevute();
    String iva = new TestoSingolaRicevuta03().getTesto(P, r("03", "R", "IVA", dato("VL033001", "1500"), ""), cont, 1);
    // IVA receipts list their items under Dati significativi, not Quadri compilati.
    assertTrue(iva.contains(" Dati significativi:\n   VL033001 Iva dovuta"));
    String ivc = new TestoSingolaRicevuta03().getTesto(P, r("03", "R", "IVC", dato("CD001001", "2000"), ""), cont, 1);
    // Expected IVC period line: a single year, 2001, not a date range.
    assertTrue(ivc.contains("~2DATI CONTABILI PRINCIPALI~1\n\n Periodo di imposta: 2001\n"));
    assertTrue(ivc.contains("   CD001001 Totale operazioni attive                                  2000,00"));
    String s770 = new TestoSingolaRicevuta03().getTesto(P, r("03", "R", "77S", dato("SS001001", "1200"), ""), cont, 1);
    assertTrue(s770.contains("   SS001001 Ritenute operate                                          1200,00"));
    assertFalse((iva + ivc + s770).contains("ATTENZIONE"));
    // The one counter was shared by all three receipts, so the printed count adds up to 3.
    assertEquals(3, cont.getRicevuteStampate());
  }

  @Test
  public void ricevutaImpaginataECodiceIgnoto() {
    String pdf = new TestoSingolaRicevuta03().getTesto(P, UNICO, new ContatoriRicevute(), 3);
    assertTrue(pdf.split("\f").length >= 2);
    // Mode 3 keeps the ~2 markers but contains neither ~S nor the @# part separator.
    assertTrue(pdf.contains("~2DATI CONTABILI PRINCIPALI~1") && !pdf.contains("~S") && !pdf.contains("@#"));
    ContatoriRicevute cont = new ContatoriRicevute();
    String ignoto = r("03", "R", "UNI", dato("RN999999", "1"), "");
    assertTrue(new TestoSingolaRicevuta03().getTesto(P, ignoto, cont, 2).contains(
        "La ricevuta relativa alla dichiarazione modello UNI03 acquisita con protocollo"));
    assertEquals("", new TestoSingolaRicevuta03().getTesto(P, ignoto, cont, 1));
    // The mode 2 warning and the empty mode 1 result each add one faulty receipt.
    assertEquals(2, cont.getRicevuteErrate());
  }

  @Test
  public void dichiarazioneScartata() {
    String q = r("03", "Q", "UNI", dato("RN001001", "1"), errore("1001", "1234") + errore("0003", "ABC"));
    String t = new TestoDocumentiScartati03().getTesto(P, q, new ContatoriRicevute(), 1);
    assertTrue(t.contains(" ~2DICHIARAZIONE SCARTATA - PROTOCOLLO INVIO N.~1 03061512345678901\n"));
    assertTrue(t.contains(" Codice fiscale del contribuente formalmente errato\n"));
    assertTrue(t.contains("Il campo deve contenere un valore numerico\nValore: [ABC"));
    // getPagine("QI") starts with 2 for the 2003 rejection text.
    assertEquals(Integer.valueOf(2), new TestoDocumentiScartati03().getPagine("QI").elementAt(0));
  }
}
