/*
 * Checks the 2002 receipt text built by TestoSingolaRicevuta02 and the rejection text built by
 * TestoDocumentiScartati02. Each test builds a header P and a declaration record with the shared
 * helpers p, r and errore, then calls getTesto. The last argument of getTesto is the output mode.
 * In these tests, mode 1 gives marked-up text with a \n@#\n break between the front page and the
 * accounts, mode 2 gives text without ~2 markers, and mode 3 gives form-fed pages that keep ~2 but
 * drop ~S and @#. The ContatoriRicevute passed in is read afterwards to count the receipts that
 * were printed or counted as faulty.
 */
package talvalix.V9TJR000.ricevute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvalix.V9TJR000.ricevute.DatiRicevuta0203Test.errore;
import static talvalix.V9TJR000.ricevute.DatiRicevuta0203Test.p;
import static talvalix.V9TJR000.ricevute.DatiRicevuta0203Test.r;
import static talvalix.V9TJR000.ricevute.Record.dato;

import java.util.Vector;

import org.junit.Test;

public class Ricevuta02Test {

  static final String P = p("02");
  /**
   * An accepted (R) UNI declaration with two data items, RN001001 = 32500000 and RN017001 =
   * 7450000. It is shared by the tests that need an ordinary receipt.
   */
  static final String UNICO = r("02", "R", "UNI", dato("RN001001", "32500000") + dato("RN017001", "7450000"), "");

  @Test
  public void ricevutaUnico() {
    ContatoriRicevute cont = new ContatoriRicevute();
    // In mode 1 the front page and the accounting body are joined by \n@#\n, so splitting on it
    // must give exactly two parts.
    String[] parti = new TestoSingolaRicevuta02().getTesto(P, UNICO, cont, 1).split("\n@#\n");
    assertEquals(2, parti.length);
    assertTrue(parti[0].contains(" ~2MODELLO DI DICHIARAZIONE~1    UNICO 2002  PERSONE FISICHE\n"));
    assertTrue(parti[0].contains(" ~2DATI DEL CONTRIBUENTE~1       Cognome e nome : ROSSI MARIO\n"
        + "                             Codice fiscale : RSSMRA70A01H501U"));
    assertTrue(parti[0].contains("~S ~2TIPO DI DICHIARAZIONE~1       Redditi  : SI   Irap: NO"));
    assertTrue(parti[0].contains(" ~2DELL'EREDITA', ETC.~1         Codice carica  : ---"));
    assertTrue(parti[0].contains("~S ~2FIRMA DELLA DICHIARAZIONE~1   Caselle barrate : RX\n"));
    assertTrue(parti[0].contains("~2CERTIFICAZIONE TRIBUTARIA~1"));
    assertTrue(parti[0].contains(" L'Agenzia delle Entrate provvedera' ad eseguire sulla dichiarazione presentata"));
    assertTrue(parti[1].contains("~2DATI CONTABILI PRINCIPALI~1\n\n Periodo di imposta: 01/01/2001 - 31/12/2001\n"));
    assertTrue(parti[1].contains(" - Redditi\n   Quadri compilati  : RA RB RN \n   RN001001 Reddito complessivo"));
    assertTrue(parti[1].contains("\n Non risultano segnalazioni."));
    assertTrue(parti[1].contains(" Responsabile della trasmissione:\n     cognome e nome : BIANCHI LAURA\n"
        + "     codice fiscale : BNCLRA60A41F205X"));
    assertTrue(parti[1].contains(" Ricevuta prodotta il 16/06/2002\n Versione e data del software di compilazione: 1.2.3 del 01/06/2002"));
    // One successful receipt leaves the printed counter at 1.
    assertEquals(1, cont.getRicevuteStampate());
  }

  @Test
  public void ricevuta730CongiuntaEIvaPeriodica() {
    String r = r("02", "R", "730", dato("PL001001", "32500000"), "");
    // Overwrites the single characters at offsets 486 and 549 with '1' and keeps the rest of the
    // record. With that change the expected output lists quadri for both the taxpayer (A B) and
    // the spouse (A).
    String congiunta = r.substring(0, 486) + "1" + r.substring(487, 549) + "1" + r.substring(550);
    String t = new TestoSingolaRicevuta02().getTesto(P, congiunta, new ContatoriRicevute(), 1);
    assertTrue(t.contains(" ~2MODELLO DI DICHIARAZIONE~1    730 2002\n"));
    assertTrue(t.contains(" ~2DATI DEL DICHIARANTE~1        Cognome e nome : ROSSI MARIO"));
    assertTrue(t.contains(" Quadri compilati dal contribuente : A B\n Quadri compilati dal coniuge      : A\n"));
    assertTrue(t.contains("   PL001001 Reddito complessivo"));
    // A 730 receipt must leave out the heir, declaration-type and certification sections that the
    // UNI receipt shows.
    assertFalse(t.contains("EREDE") || t.contains("TIPO DI DICHIARAZIONE") || t.contains("CERTIFICAZIONE"));
    String ivp = r("02", "R", "IVP", dato("VP001001", "1500"), "");
    // Replaces the eight characters at offsets 403 to 410 with 20020030. For this IVP record the
    // expected period line is Trimestre 3 Anno 2002.
    t = new TestoSingolaRicevuta02().getTesto(P, ivp.substring(0, 403) + "20020030" + ivp.substring(411),
        new ContatoriRicevute(), 1);
    assertTrue(t.contains("~S ~2PERIODO DI IMPOSTA~1          Trimestre 3   Anno 2002\n"));
  }

  @Test
  public void ricevutaImpaginataEOpzioni() {
    String pdf = new TestoSingolaRicevuta02().getTesto(P, UNICO, new ContatoriRicevute(), 3);
    String[] pagine = pdf.split("\f");
    // Mode 3 separates pages with form feeds. At least two pages are expected, and the technical
    // notes close the last one.
    assertTrue(pagine.length >= 2);
    assertTrue(pdf.contains("~2DATI CONTABILI PRINCIPALI~1") && !pdf.contains("~S") && !pdf.contains("@#"));
    assertTrue(pagine[pagine.length - 1].contains("NOTE TECNICHE"));
    String stampa = new TestoSingolaRicevuta02().getTesto(P, UNICO, new ContatoriRicevute(), 2);
    assertFalse(stampa.contains("~2"));
    TestoSingolaRicevuta02 ricevuta = new TestoSingolaRicevuta02();
    // The options vector holds two Booleans. TRUE, FALSE keeps only the front page and FALSE, TRUE
    // keeps only the accounts. With either choice the @# separator is gone, because there is only
    // one part.
    Vector opzioni = new Vector();
    opzioni.addElement(Boolean.TRUE);
    opzioni.addElement(Boolean.FALSE);
    ricevuta.setVOpzioni(opzioni);
    String t = ricevuta.getTesto(P, UNICO, new ContatoriRicevute(), 1);
    assertTrue(t.contains("TIPO DI DICHIARAZIONE") && !t.contains("DATI CONTABILI") && !t.contains("@#"));
    opzioni.setElementAt(Boolean.FALSE, 0);
    opzioni.setElementAt(Boolean.TRUE, 1);
    t = ricevuta.getTesto(P, UNICO, new ContatoriRicevute(), 1);
    assertTrue(!t.contains("TIPO DI DICHIARAZIONE") && t.contains("DATI CONTABILI") && !t.contains("@#"));
  }

  @Test
  public void codiceIgnotoOErroreNonDecodificabile() {
    ContatoriRicevute cont = new ContatoriRicevute();
    String ignoto = r("02", "R", "UNI", dato("RN999999", "1"), "");
    String t = new TestoSingolaRicevuta02().getTesto(P, ignoto, cont, 2);
    assertTrue(t.contains("ATTENZIONE !\n\n La ricevuta relativa alla dichiarazione modello UNI02 acquisita con protocollo\n"
        + " 02061512345678901 - 000001 di : \n\n   codice fiscale : RSSMRA70A01H501U\n   cognome e nome : ROSSI MARIO\n"));
    // The same unknown-code record prints a warning in mode 2 but yields an empty string in mode
    // 1. Both calls still count as faulty receipts.
    assertEquals("", new TestoSingolaRicevuta02().getTesto(P, ignoto, cont, 1));
    // A rejected (Q) record carrying error 1999. The expected mode-2 text is the warning about a
    // declaration scartata con protocollo dell'invio.
    String errata = r("02", "Q", "UNI", dato("RN001001", "1"), errore("1999", "X"));
    assertTrue(new TestoDocumentiScartati02().getTesto(P, errata, cont, 2).contains("scartata con protocollo\n dell'invio"));
    // Three faulty receipts come from the two unknown-code calls plus the rejected one. No receipt
    // is counted as printed.
    assertEquals(3, cont.getRicevuteErrate());
    assertEquals(0, cont.getRicevuteStampate());
  }

  @Test
  public void dichiarazioneScartataConDueErrori() {
    String q = r("02", "Q", "UNI", dato("RN001001", "1"), errore("1001", "1234") + errore("0003", "ABC"));
    String t = new TestoDocumentiScartati02().getTesto(P, q, new ContatoriRicevute(), 1);
    assertTrue(t.contains(" ~2DICHIARAZIONE SCARTATA - PROTOCOLLO INVIO N.~1 02061512345678901\n"));
    // Rejections report the record range of the declaration, here 000000002 to 000000004, before
    // listing each error.
    assertTrue(t.contains("~2IRREGOLARITA'~1\n\nRecord da 000000002  a  000000004\n"));
    assertTrue(t.contains("Codice errore: 1001        N. Modulo: 00000001        Codice campo: RN001001\n"
        + " Codice fiscale del contribuente formalmente errato\n"));
    // The second error prints its message followed by the offending value in square brackets.
    assertTrue(t.contains("Codice errore: 0003        N. Modulo: 00000001        Codice campo: RN001001\n"
        + "Il campo deve contenere un valore numerico\nValore: [ABC"));
    assertFalse(t.contains("L'Agenzia delle Entrate provvedera'"));
    // getHeader("QI") returns, as its first element, the continuation heading used on the later
    // pages of a rejection.
    assertEquals("\n              DICHIARAZIONE SCARTATA (segue)\n", new TestoDocumentiScartati02().getHeader("QI").elementAt(0));
  }
}
