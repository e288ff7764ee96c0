/*
 * Exercises DatiRicevuta02 and DatiRicevuta03 on the same record layout. Most tests loop over "02"
 * and "03", build a P record with p and an R/Q record with r, load them through dati, and read
 * keys through leggi and vettore, which cast to whichever class dati built. Expected amounts
 * differ between the years only through importo. Tests that change the user.dir property restore
 * it in a finally block, so later tests see the original directory.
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

/** DatiRicevuta02 and DatiRicevuta03, which read the same record layout. */
public class DatiRicevuta0203Test {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Type "P" goes at 17 and "RV005" at 462, the same version VersioneApplicazione declares, so
   * Ricevuta02's version check would accept these records.
   */
  static String p(String anno) {
    return rec(700, 0, anno + "061512345678901", 17, "P", 27, "UNI" + anno, 38, "20" + anno + "0615", 46, "103020",
        52, "20" + anno + "0616", 60, "I  ", 63, "BNCLRA60A41F205X", 82, nome("BIANCHI", "LAURA"), 341, "000002",
        347, "000001", 353, "000000", 445, "00020003", 462, "RV005", 468, "010203", 474, "01062002");
  }

  /** An error block: type, 4-digit code, field, module, value. */
  static String errore(String codice, String valore) {
    return rec(106, 19, codice, 23, "RN001001", 31, "00000001", 39, valore);
  }

  /**
   * Ricevuta02 reads the same columns: type at 17 ("R" accepted, "Q" discarded), model plus year
   * at 27, fiscal code at 38, name at 246; errors go at 578 and data at 1125.
   */
  static String r(String anno, String tipo, String modello, String dati, String errori) {
    return rec(2040, 0, anno + "061512345678901", 17, tipo, 18, "000000002", 27, modello + anno, 32, "000001",
        38, "RSSMRA70A01H501U", 80, "000000004", 246, nome("ROSSI", "MARIO"), 403, "2001010120011231",
        483, "111", 490, "1", 544, "1", 578, errori, 1125, dati);
  }

  /**
   * The two branches differ only in class, because no common type is shown; the setters run in the
   * same order as in Ricevuta02.impostaRecord.
   */
  static Object dati(String anno, String recordR, String tipoChiamata) throws Exception {
    if (anno.equals("02")) {
      DatiRicevuta02 d = new DatiRicevuta02();
      d.setRecordP(p(anno));
      d.setRecordR_Q(recordR);
      d.setTipoChiamata(tipoChiamata);
      return d;
    }
    DatiRicevuta03 d = new DatiRicevuta03();
    d.setRecordP(p(anno));
    d.setRecordR_Q(recordR);
    d.setTipoChiamata(tipoChiamata);
    return d;
  }

  /**
   * leggi and vettore dispatch on the runtime class so that each test body can serve both years.
   */
  static String leggi(Object d, String chiave) {
    return d instanceof DatiRicevuta02 ? ((DatiRicevuta02) d).getDato(chiave) : ((DatiRicevuta03) d).getDato(chiave);
  }

  static Vector vettore(Object d, String chiave) {
    return d instanceof DatiRicevuta02 ? ((DatiRicevuta02) d).getDatoVettore(chiave)
        : ((DatiRicevuta03) d).getDatoVettore(chiave);
  }

  /**
   * 2003 amounts carry decimals: "32500000" stays as is for 02 and becomes "32500000,00" for 03.
   */
  static String importo(String anno, String cifre) {
    return anno.equals("02") ? cifre : cifre + ",00";
  }

  @Test
  public void frontespizioUnicoE730() throws Exception {
    for (String anno : new String[] {"02", "03"}) {
      Object d = dati(anno, r(anno, "R", "UNI", dato("RN001001", "32500000"), ""), "E");
      assertEquals("RSSMRA70A01H501U", leggi(d, "CONTR_CF"));
      assertEquals("Dati del contribuente", leggi(d, "CONTR_DIC"));
      assertEquals(" Periodo di imposta: 01/01/2001 - 31/12/2001", leggi(d, "PERIMP"));
      assertEquals("RA RB RN ", leggi(d, "QUADRI_C"));
      assertEquals("RX ", leggi(d, "QUADRI_D"));
      assertEquals("Quadri IRAP assenti", leggi(d, "QUADRI_IRAP"));
      assertEquals("16/06/20" + anno, leggi(d, "NOTE_DATA_RICEV"));
      assertEquals("1.2.3 del 01/06/2002", leggi(d, "NOTE_VERSIONE"));
      assertTrue(((String) vettore(d, "TIPO_DICH").elementAt(0)).startsWith("Redditi  : SI   Irap: NO   IVA: NO"));
      // The regex accepts any run of spaces before the colon, checking only that an absent heir
      // code prints "---".
      assertTrue(((String) vettore(d, "EREDE").elementAt(1)).matches("Codice fiscale +: ---"));
      assertEquals(2, vettore(d, "VISTO").size());
      Object d730 = dati(anno, r(anno, "R", "730", dato("PL001001", "32500000"), ""), "E");
      assertEquals("Dati del dichiarante", leggi(d730, "CONTR_DIC"));
      assertEquals("A B ", leggi(d730, "QUADRI_C"));
      // The 730 row is three spaces, code, a space, the description left-aligned to 45, a space,
      // and the amount right-aligned to 16.
      assertTrue(vettore(d730, "DATI_CONT").contains("   PL001001 " + String.format("%-45s", "Reddito complessivo")
          + " " + importo(anno, String.format("%16s", "32500000"))));
    }
  }

  @Test
  public void datiContabiliInChiamataEsternaEInterna() throws Exception {
    for (String anno : new String[] {"02", "03"}) {
      String r = r(anno, "R", "UNI", dato("RN001001", "32500000"), "");
      Vector e = vettore(dati(anno, r, "E"), "DATI_CONT");
      assertEquals("\n Dati significativi:", e.elementAt(0));
      assertTrue(e.contains("   RN001001 Reddito complessivo                                   " + importo(anno, "32500000")));
      String radice = System.getProperty("user.dir");
      // Calls other than "E" are resolved by cartellaTabelle against user.dir itself, so pointing
      // it at prog lets the "I" call find the same tables as the "E" call.
      System.setProperty("user.dir", new File(radice, "prog").getPath());
      try {
        Vector i = vettore(dati(anno, r, "I"), "DATI_CONT");
        assertTrue(i.contains("RN1   Reddito complessivo        " + importo(anno, "32500000")));
        assertFalse(i.contains("\n Dati significativi:"));
      }
      finally {
        System.setProperty("user.dir", radice);
      }
      // DATI_CONT_UNICO stays empty until setDatiContUnico("RN") selects a section; it then yields
      // one row in the internal-call format.
      Object d = dati(anno, r, "E");
      assertEquals(0, vettore(d, "DATI_CONT_UNICO").size());
      if (d instanceof DatiRicevuta02) {
        ((DatiRicevuta02) d).setDatiContUnico("RN");
      }
      else {
        ((DatiRicevuta03) d).setDatiContUnico("RN");
      }
      Vector unico = vettore(d, "DATI_CONT_UNICO");
      assertEquals(1, unico.size());
      assertEquals("RN1   Reddito complessivo        " + importo(anno, "32500000"), unico.elementAt(0));
    }
  }

  @Test
  public void datoUnicoAssenteDallaTabellaEQuadriDelSostituto() throws Exception {
    for (String anno : new String[] {"02", "03"}) {
      // Adding RN999999 beside RN001001 leaves DATI_CONT_UNICO empty, whereas RN001001 alone
      // produced one row above.
      Object d = dati(anno, r(anno, "R", "UNI", dato("RN001001", "5") + dato("RN999999", "1"), ""), "E");
      if (d instanceof DatiRicevuta02) {
        ((DatiRicevuta02) d).setDatiContUnico("RN");
      }
      else {
        ((DatiRicevuta03) d).setDatiContUnico("RN");
      }
      assertEquals(0, vettore(d, "DATI_CONT_UNICO").size());
      String sostituto = r(anno, "R", "UNI", dato("SS001001", "5"), "");
      // Setting character 547 to "1" adds a single "\n~S - Sostituto" heading at index 1, with the
      // SS row at index 3; for 770 the SS row follows the first element directly.
      sostituto = sostituto.substring(0, 547) + "1" + sostituto.substring(548);
      Vector v = vettore(dati(anno, sostituto, "E"), "DATI_CONT");
      assertEquals(1, v.indexOf("\n~S - Sostituto"));
      assertEquals(1, v.lastIndexOf("\n~S - Sostituto"));
      assertTrue(((String) v.elementAt(3)).startsWith("   SS001001 Ritenute operate"));
      v = vettore(dati(anno, r(anno, "R", "770", dato("SS001001", "5"), ""), "E"), "DATI_CONT");
      assertTrue(((String) v.elementAt(1)).startsWith("   SS001001 Ritenute operate"));
    }
  }

  @Test(timeout = 20000)
  public void elencoDiQuadriPiuLungoDiUnaRiga() throws Exception {
    // The value tabelle returns is what the finally block puts back into user.dir.
    String radice = Record.tabelle(tmp.getRoot(), "quadri02.txt", "UNI02C04830484" + Record.SENZA_SPAZI,
        "quadri03.txt", "UNI03C04830484" + Record.SENZA_SPAZI);
    try {
      for (String anno : new String[] {"02", "03"}) {
        Vector v = vettore(dati(anno, r(anno, "R", "UNI", dato("RN001001", "1"), ""), "E"), "DATI_CONT");
        // The first line holds the first 60 characters after a 23-character heading, and the rest,
        // followed by the model's own quadri, continues under a 23-space indent.
        assertEquals("   Quadri compilati  : " + Record.SENZA_SPAZI.substring(0, 60), v.elementAt(2));
        assertEquals("                       " + Record.SENZA_SPAZI.substring(60) + " RA RB RN", v.elementAt(3));
      }
    }
    finally {
      System.setProperty("user.dir", radice);
    }
  }

  @Test
  public void irregolaritaDecodificateDalDiagnosticoODallaTabella() throws Exception {
    for (String anno : new String[] {"02", "03"}) {
      // Two error blocks on a discarded record: 1001 produces the combined description at index 2,
      // 0003 separate lines at indexes 4 and 5, after the record range read from the counters at
      // 18 and 80.
      String q = r(anno, "Q", "UNI", dato("RN001001", "1"), errore("1001", "1234") + errore("0003", "ABC"));
      Vector v = vettore(dati(anno, q, "E"), "IRREG");
      assertEquals(" Record da 000000002  a  000000004\n", v.elementAt(0));
      assertEquals("Codice errore: 1001        N. Modulo: 00000001        Codice campo: RN001001\n"
          + " Codice fiscale del contribuente formalmente errato\n Valore: [1234" + String.format("%29s", "]"),
          v.elementAt(2));
      assertEquals(" Codice errore: 0003        N. Modulo: 00000001        Codice campo: RN001001", v.elementAt(4));
      assertEquals(" Il campo deve contenere un valore numerico", v.elementAt(5));
      // One unknown code turns the first IRREG row into "ERRORE", the value on which
      // Ricevuta02.getTesto refuses to produce the receipt.
      for (String ignoto : new String[] {"1999", "0999"}) {
        String errata = r(anno, "Q", "UNI", dato("RN001001", "1"), errore("0003", "ABC") + errore(ignoto, "X"));
        assertEquals("ERRORE", vettore(dati(anno, errata, "E"), "IRREG").elementAt(0));
      }
    }
  }

  @Test
  public void dichiarazioneSostitutiva2003() throws Exception {
    String base = r("03", "R", "UNI", dato("RN001001", "1"), "");
    // Splices in certification counts at 153 and a protocol at 207; "00000007" and "00000012"
    // print as 7 and 12, right-aligned in width 9.
    String sostitutiva = base.substring(0, 153) + "00000007 00000012" + base.substring(170, 207)
        + "02050112345678901000123" + base.substring(230);
    String segnal = String.join("\n", vettore(dati("03", sostitutiva, "E"), "SEGNAL"));
    assertTrue(segnal.contains(" protocollo 02050112345678901 - 000123 ed e' composta da:\n"
        + "    Certificazioni lavoro dipendente e assimilati:        7\n"
        + "    Certificazioni lavoro autonomo e provvigioni :       12"));
    // A zero count plus a blank one keeps the composition sentence but drops both certification
    // lines.
    String senzaConteggi = sostitutiva.substring(0, 153) + "00000000 " + String.format("%8s", "") + sostitutiva.substring(170);
    segnal = String.join("\n", vettore(dati("03", senzaConteggi, "E"), "SEGNAL"));
    assertTrue(segnal.contains("ed e' composta da:"));
    assertFalse(segnal.contains("Certificazioni"));
    // Sets character 555, the same flag Ricevuta02 reads for partial data.
    String parziale = base.substring(0, 555) + "1" + base.substring(556);
    segnal = String.join("\n", vettore(dati("03", parziale, "E"), "SEGNAL"));
    assertTrue(segnal.contains("La presente ricevuta si riferisce alla fornitura n. 2."));
  }

  @Test
  public void condono2003() throws Exception {
    // Two condono rows, each an 8-character code, a 16-character right-aligned amount and a
    // 7-character field.
    String righe = "AA001001" + String.format("%16s", "1500") + "1010000" + "CA001001" + String.format("%16s", "2000") + "0100000";
    Object d = dati("03", r("03", "R", "DEF", righe, ""), "E");
    // DEF leaves DATI_CONT empty, which is why Ricevuta03.getDatiContabili reads DATI_CONT_CONDONO
    // for DEF and DEP.
    assertEquals(0, vettore(d, "DATI_CONT").size());
    Vector condono = vettore(d, "DATI_CONT_CONDONO");
    assertEquals("\n Dati significativi:", condono.elementAt(0));
    assertTrue(condono.contains("~2\n Art. 8 della legge n. 289 del 2002~1"));
    assertTrue(condono.contains("   1996               1500,00   Redditi - Sostituti"));
    assertTrue(condono.contains("   1996               2000,00   IVA"));
    assertEquals("Dichiarazione riservata: SI", vettore(d, "TIPO_DICH_CONDONO").elementAt(0));
    // A 77S record with no data still fills both signature sections: "---" as the second row of
    // section I, and six rows in section II.
    Object d77 = dati("03", r("03", "R", "77S", "", ""), "E");
    assertEquals("Caselle barrate : ---", vettore(d77, "FIRMA_77S_SEZ1").elementAt(1));
    assertEquals(6, vettore(d77, "FIRMA_77S_SEZ2").size());
  }
}
