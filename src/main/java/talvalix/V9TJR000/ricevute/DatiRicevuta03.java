/*
 * Turns two fixed-width text records into the lines of a receipt for a filed tax declaration by
 * slicing known character positions out of them. setRecordP and setRecordR_Q store the records,
 * setTipoChiamata and setDatiContUnico store the call type and the Unico section, and every getter
 * then reads these shared fields. getDato returns single strings and getDatoVettore returns
 * vectors of lines; each dispatches on a key to a private getter, and both must be used only after
 * the setters have run. Some getters also load outside tables: LeggiCodici for code descriptions,
 * LeggiScarti for error texts, DiaDecoder for diagnostics and quadriNN.txt files for sheet lists.
 * getIrreg leaves a flag behind that getAster reports.
 */
package talvalix.V9TJR000.ricevute;

import finanze.IDTE.generale2003.DiaDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import talvalix.V9TJU000.utility.CurrentDirectory;

/**
 * The instance is stateful and is not reset between uses: each getter slices recordP or recordR_Q
 * at fixed offsets with no length check. A record shorter than the highest offset a getter touches
 * makes String.substring throw StringIndexOutOfBoundsException. That offset is 653 for recordP and
 * 2039 for recordR_Q. The five characters at 27..32 of recordR_Q hold the model code, for example
 * DEF03, and most getters branch on all or part of it.
 */
public class DatiRicevuta03 {
    /**
     * Rebuilt from scratch by every leggiQuadri call and read right afterwards by getQuadri, so it
     * holds only the table most recently loaded. It is null until the first leggiQuadri call.
     */
    private Vector tabellaQuadri;
    /**
     * Platform path separator, used by leggiQuadri when it builds the path of a quadriNN.txt table
     * file.
     */
    private static String FS = File.separator;
    private String modello = "";
    /**
     * Reset to false at the start of every getIrreg run and set to true when an error entry
     * carries the repeat marker. getAster and the closing note of getIrreg read it, so its value
     * is meaningful only after getIrreg has run.
     */
    protected boolean asterisco = false;

    // record presi dalle tabelle per ricostruire l'informazione

    private String recordP = "";
    /**
     * Declaration record, filled by setRecordR_Q. It is the main input: model code, flags,
     * code/amount slots, error entries and the hash, at offsets up to 2039.
     */
    private String recordR_Q = "";
    /**
     * Call type, compared with "E" and "I". It changes header spacing, the table file path in
     * leggiQuadri and the line layout in getDatiCont, and it is passed on to LeggiCodici and
     * LeggiScarti.
     */
    private String tipoChiamata = "";
    /**
     * Code prefix that getDatiContUnico keeps, also used by the QUADRI_*_UNI keys of getDato to
     * choose a table. While it is blank, getDatiContUnico returns an empty vector.
     */
    private String tipoUnico = "";
    /**
     * Per-call flag of getDatiCont. Each call sets it back to true before use, so a value left
     * over from an earlier record does not carry into the next one.
     */
    private boolean senzadati = true;

    //------------------------------------------------------------------------------------------------
    private DiaDecoder DD = null;

    //========= METODI =============================================================================

    //------------------------------------------------------------------------------------------------
    public String allineaImporto(String dato, int cifre) {
        // Pads the digits on the left with zeros to cifre characters, turns leading zeros into
        // spaces and appends ",00". Example: "1234" with cifre 8 becomes "00001234", then "
        // 1234", then "    1234,00". With an input longer than cifre, only the first cifre
        // characters are read by the loop below.
        String importo = "";
        char[] formattato = new char[cifre];
        char[] correggi = new char[cifre];
        int nonZero = 0;
        // Each pass adds one zero in front, so after the loop the text has at least cifre
        // characters; the loop never shortens a longer input.
        while (dato.length() < cifre) {
            dato = new StringBuffer("0").append(dato).toString();
        }
        for (int inx = 0; inx < cifre; inx++) {
            formattato[inx] = dato.substring(inx, inx + 1).charAt(0);

            // Once a non-zero character has been seen, nonZero stays 1, so inner zeros such as
            // those in "1005" are kept. The last position is kept in every case, so an all-zero
            // amount prints as "0" and not as blanks.
            if ((formattato[inx] != '0') || (nonZero != 0) || (inx == (cifre - 1))) {
                nonZero = 1;
                correggi[inx] = formattato[inx];
            } else {
                // gli zeri iniziali diventano spazi
                correggi[inx] = ' ';
            }
        }

        importo = new String(correggi);
        // A field holding two dashes is shown as a placeholder and not as an amount. "--" with
        // cifre 16 pads to fourteen zeros plus "--", the zeros become spaces, the trimmed text is
        // "--", and three more spaces are put in front with no ",00".
        if (importo.trim().equals("--")) {
            importo = new StringBuffer("   ").append(importo).toString();
        } else {
            importo = new StringBuffer(importo).append(",00").toString();
        }
        return importo;
    }
    //------------------------------------------------------------------------------------------------
    public String allineaNumero(String dato, int cifre) {
        // Same padding and blanking as allineaImporto but without the ",00" suffix. "00000012"
        // with cifre 8 gives "      12". getFirma and getSegnal use it for counts, and
        // controllaSostitutiva uses it for certificate numbers.
        String importo = "";
        char[] formattato = new char[cifre];
        char[] correggi = new char[cifre];
        int nonZero = 0;
        while (dato.length() < cifre) {
            dato = new StringBuffer("0").append(dato).toString();
        }
        for (int inx = 0; inx < cifre; inx++) {
            formattato[inx] = dato.substring(inx, inx + 1).charAt(0);

            if ((formattato[inx] != '0') || (nonZero != 0) || (inx == (cifre - 1))) {
                nonZero = 1;
                correggi[inx] = formattato[inx];
            } else {
                // gli zeri iniziali diventano spazi
                correggi[inx] = ' ';
            }
        }

        importo = new String(correggi);
        return importo;
    }

    //------------------------------------------------------------------------------------------------
    private String contaCaratteri(String stringa) {
        String cerca = " ";
        String stringaOut = "";
        int inizio = 0;
        int chiusura = 78;
        int posizione = 0;

        //controllo sulla lunghezza della stringa
        while (stringa.length() > chiusura) {
            String strCorrente = "";
            boolean aperta = false;
            int inx = stringa.substring(0, chiusura).lastIndexOf(cerca);
            if (inx == -1) {
                //non c'è spazio, fratturo la stringa
                inx = chiusura;
                aperta = true;
            }

            posizione = inx;
            strCorrente = stringa.substring(0, posizione);
            if (!aperta) {
                posizione++;
            }
            if (inizio > 0) {
                stringaOut = new StringBuffer(stringaOut).append("\n          ").toString();
            }
            stringaOut = new StringBuffer(stringaOut).append(strCorrente).toString();
            inizio++;
            stringa = stringa.substring(posizione);
            chiusura = 68;
        }
        if (stringa.length() > 0) {
            stringaOut = new StringBuffer(stringaOut).append("\n          ").append(stringa).toString();
        }
        return stringaOut;
    }
    //------------------------------------------------------------------------------------------------
    private Vector contaCaratteri(String stringa, int lunghezza) {
        // Splits text into lines of at most lunghezza characters, breaking at the last space that
        // fits, and returns them in order. Example with lunghezza 3: "A B C" gives "A"; the rest
        // "B C" is not longer than 3 and is added as the last line, so the result is ["A", "B C"].
        // getDatiCont wraps at 60, getFirma at 37.
        String cerca = " ";
        int posizione = 0;
        String strCorrente = "";
        Vector vettOut = new Vector();
        String interrotta = "";

        //controllo sulla lunghezza della stringa
        interrotta = stringa;
        while (interrotta.length() > lunghezza) {
            // The window is trimmed before searching for a space. If it holds no space, posizione
            // becomes lunghezza and the word is cut at exactly that width.
            posizione = interrotta.substring(0, lunghezza).trim().lastIndexOf(cerca);
            if (posizione == -1) //non c'è spazio, fratturo la stringa
            {
                posizione = lunghezza;
            }
            strCorrente = interrotta.substring(0, posizione).trim();
            vettOut.addElement(strCorrente);
            // After a break at a space, the space itself is skipped with +1. After a hard cut, the
            // character at the cut position opens the next line.
            if (posizione != lunghezza) {
                interrotta = interrotta.substring(posizione + 1).trim();
            } else {
                interrotta = interrotta.substring(posizione).trim();
            }
        }
        // The remainder is added when it is non-empty or when the last break was at a space. If
        // the loop never ran, posizione is still 0, so text that already fits comes back as a
        // one-element vector, even when that text is empty.
        if (posizione != lunghezza || interrotta.length() > 0) {
            vettOut.addElement(interrotta);
        }
        return vettOut;
    }

    //------------------------------------------------------------------------------------------------
    private String controllaSostitutiva() {
        //tipo dichiarazione sostitutiva
        String out = "";
        // Builds the paragraph about a partial replacement declaration; getSegnal appends it. It
        // yields text only when characters 207..230 hold something other than blanks or zeros,
        // which it prints as two parts: 17 characters, a dash, then 6 characters. Certificate
        // counts and the ST/SX sheet flags are added only when present, so the result is either ""
        // or a paragraph of one to four lines.
        String testo = "";
        String certDipendente = "";
        String certAutonomo = "";
        String numAutonomo = "";
        String quadri = "";
        // Blank, a single "0" and the field filled with zeros all count as "no previous protocol".
        // Any other content starts the paragraph.
        if (!((recordR_Q.substring(207, 230)).trim().equals("")) && !((recordR_Q.substring(207, 230)).trim().equals("0")) && !((recordR_Q.substring(207, 230)).trim().equals("00000000000000000000000"))) {
            testo = new StringBuffer("\n La dichiarazione modifica \"parzialmente\" quella precedentemente acquisita con\n protocollo ").append(recordR_Q.substring(207, 224)).append(" - ").append(recordR_Q.substring(224, 230)).append(" ed e' composta da:").toString();
            if (!((recordR_Q.substring(153, 162)).trim().equals("")) && !((recordR_Q.substring(153, 162)).trim().equals("0")) && !((recordR_Q.substring(153, 162)).trim().equals("00000000"))) {
                // Both counts go through allineaNumero with width 8 so they line up under each
                // other, e.g. "00000003" prints as "       3".
                certDipendente = allineaNumero((recordR_Q.substring(153, 162)).trim(), 8);
                certDipendente = new StringBuffer("\n    Certificazioni lavoro dipendente e assimilati: ").append(certDipendente).toString();
            }
            if (!((recordR_Q.substring(162, 170)).trim().equals("")) && !((recordR_Q.substring(162, 170)).trim().equals("0")) && !((recordR_Q.substring(162, 170)).trim().equals("00000000"))) {
                numAutonomo = allineaNumero((recordR_Q.substring(162, 170)).trim(), 8);
                certAutonomo = new StringBuffer("\n    Certificazioni lavoro autonomo e provvigioni : ").append(numAutonomo).toString();
            }
            // "ST" carries two trailing spaces so that "SX", appended next, stays apart: both
            // flags give "ST  SX", one flag gives just that code.
            if ((recordR_Q.substring(151, 152)).trim().equals("1")) {
                quadri = "ST  ";
            }
            if ((recordR_Q.substring(152, 153)).trim().equals("1")) {
                quadri = new StringBuffer(quadri).append("SX").toString();
            }
            if (!quadri.equals("")) {
                quadri = new StringBuffer("\n    Quadri: ").append(quadri).toString();
            }
            testo = new StringBuffer(testo).append(certDipendente).append(certAutonomo).append(quadri).toString();
            out = testo;
        }
        return out;
    }
    //------------------------------------------------------------------------------------------------
    private String controllaStringa(String stringa) {
        // Drops every double quote, '(' and ')' (character codes 34, 40 and 41) and copies the
        // rest in order. "ROSSI (EREDE)" gives "ROSSI EREDE". getErede uses it on the signer's
        // name.
        int lunghezza = stringa.length();
        int virgolette = 34;
        int apri = 40;
        int chiudi = 41;
        String stringaOut = "";
        for (int inx = 0; inx < lunghezza; inx++) {
            char c = stringa.charAt(inx);
            if (c == virgolette || c == apri || c == chiudi) {
            } else {
                stringaOut = new StringBuffer(stringaOut).append(stringa.substring(inx, inx + 1)).toString();
            }
        }
        return stringaOut;
    }
    //------------------------------------------------------------------------------------------------
    public boolean getAster() {
        // Reports the flag left by the most recent getIrreg call; before any getIrreg call it is
        // false.
        return asterisco;
    }
    //------------------------------------------------------------------------------------------------
    private String getCentroServizio() {
        //	 centro servizio
        String campo = "";
        // Reads the single character at 575. Blank or "0" gives an empty string, so the caller can
        // leave the line out; any other character is shown after the label.
        String data = "";
        if (!((recordR_Q.substring(575, 576)).trim().equals("")) && !((recordR_Q.substring(575, 576)).trim().equals("0"))) {
            data = (recordR_Q.substring(575, 576)).trim();
            campo = new StringBuffer(" Codice del centro di servizio: ").append(data).toString();
        }
        return campo;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getCertifTribut() {
        //controllo su certificazioni tributarie
        String CF_prof = "---";
        // Returns five lines in every case: professional's tax code, two fixed label lines, the
        // other party's tax code, then the visto/firma pair. Missing codes print "---".
        String CF_int = "---";
        String visto = "NO";
        String firma = "NO";
        // Characters 1896..1912 are the same field that getFirma shows, for section 2 of 77S, as
        // the intermediary's tax code.
        if (!((recordR_Q.substring(1896, 1912)).trim().equals("")) && !((recordR_Q.substring(1896, 1912)).trim().equals("0"))) {
            CF_int = (recordR_Q.substring(1896, 1912)).trim();
        }
        if (!((recordR_Q.substring(1857, 1873)).trim().equals("")) && !((recordR_Q.substring(1857, 1873)).trim().equals("0"))) {
            CF_prof = (recordR_Q.substring(1857, 1873)).trim();
        }
        // Only the character "1" turns a flag to "SI"; blank or any other character leaves "NO".
        if ((recordR_Q.substring(1874, 1875)).equals("1")) {
            firma = "SI";
        }
        if ((recordR_Q.substring(1873, 1874)).equals("1")) {
            visto = "SI";
        }
        Vector vettRighe = new Vector();
        vettRighe.addElement(new StringBuffer("Codice fiscale del professionista : ").append(CF_prof).toString());
        vettRighe.addElement("Codice fiscale o partita IVA del soggetto diverso dal ");
        vettRighe.addElement("certificatore  che ha predisposto la dichiarazione  e ");
        vettRighe.addElement(new StringBuffer("tenuto le scritture contabili : ").append(CF_int).toString());
        vettRighe.addElement(new StringBuffer("Visto : ").append(visto).append("                     Firma : ").append(firma).toString());
        return vettRighe;
    }
    //------------------------------------------------------------------------------------------------
    private String getCFDelegato() {
        //  CF delegato
        String CF = "";
        // The getters that read recordP return raw slices: no trim, so padding spaces reach the
        // caller. This one takes 16 characters at 145..161, the same range getScelta checks.
        CF = recordP.substring(145, 161);
        return CF;
    }
    //------------------------------------------------------------------------------------------------
    private String getCFUtente() {
        //	CF utente
        String CF = "";
        // Raw 16-character slice at 63..79, padding included.
        CF = recordP.substring(63, 79);
        return CF;
    }
    //------------------------------------------------------------------------------------------------
    private String getCod_Att() {
        //  codice attività
        String campo = "";
        // Five characters at 369..374, trimmed, so a blank field gives "".
        campo = (recordR_Q.substring(369, 374)).trim();
        return campo;
    }
    //------------------------------------------------------------------------------------------------
    private String getContr_CF() {
        //  contribuente CF
        String CF = "";
        // Sixteen characters at 38..54, trimmed. getDescrizioneElemento reads the same range from
        // a record passed in.
        CF = (recordR_Q.substring(38, 54)).trim();
        return CF;
    }
    //------------------------------------------------------------------------------------------------
    private String getContr_Denom() {
        //  contribuente Denom
        String denom = "";
        // Raw 60-character slice at 246..306, padding kept. getDescrizioneElemento splits the same
        // range at 24 when the tax code is 16 characters long.
        denom = recordR_Q.substring(246, 306);
        return denom;
    }
    //------------------------------------------------------------------------------------------------
    private String getContr_Dic() {
        //  contribuente dic
        String dic = "";
        // The checks run one after another with no else, so a later match overwrites an earlier
        // one; a code matching none keeps "Dati del contribuente". Two-line headings are joined
        // with the literal "<br>".
        String intesta1 = "Dati del contribuente";
        String intesta2 = "Dati del sostituto";
        String intesta3 = "Dati del dichiarante";
        String intesta2_a = "d'imposta";
        String intesta4 = "Dati della società";
        String intesta4_a = "o associazione";
        String intesta5 = "Dati della società o ente";
        dic = intesta1;
        if (recordR_Q.substring(27, 30).equals("730")) {
            dic = intesta3;
        }
        if (recordR_Q.substring(27, 30).equals("U50")) {
            dic = new StringBuffer(intesta4).append("<br>").append(intesta4_a).toString();
        }
        if (recordR_Q.substring(27, 30).startsWith("77")) {
            dic = new StringBuffer(intesta2).append("<br>").append(intesta2_a).toString();
        }
        if (recordR_Q.substring(27, 30).startsWith("U6")) {
            dic = intesta5;
        }
        return dic;
    }
    //------------------------------------------------------------------------------------------------
    private String getContr_Piva() {
        //  contribuente piva
        String piva = "---";
        // The 11 characters at 392..403 are returned untrimmed when present. Blank, "0" or all
        // zeros give "---".
        if (!((recordR_Q.substring(392, 403)).trim().equals("")) && !((recordR_Q.substring(392, 403)).trim().equals("0")) && !((recordR_Q.substring(392, 403)).trim().equals("00000000000"))) {
            piva = recordR_Q.substring(392, 403);
        }

        // For DEF03 and DEP03 an absent VAT number becomes an empty string rather than "---", so
        // no placeholder is printed for those models.
        if (piva.equals("---") && (recordR_Q.substring(27, 32)).equals("DEF03")) {
            piva = "";
        }
        if (piva.equals("---") && (recordR_Q.substring(27, 32)).equals("DEP03")) {
            piva = "";
        }
        return piva;
    }
    //------------------------------------------------------------------------------------------------
    private String getDataProduzioneRicev() {
//		data - per EL
        String prefisso = "";
        // The date at 52..60 is read as four characters, two and two, and printed in reverse
        // order: "20030415" gives "15/04/2003".
        String data = new StringBuffer((recordP.substring(58, 60))).append("/").append((recordP.substring(56, 58))).append("/").append((recordP.substring(52, 56))).toString();
        // The version at 460..462 of recordP is the fallback, used only when neither the flag at
        // 1114 nor a date of the record's own replaces it.
        String versione = recordP.substring(460, 462).trim();
        String out = "";

        // With the flag at 1114 set to "1", the recordP date is kept and the version comes from
        // 1115..1117, so "versione n." is always printed on this path.
        if (recordR_Q.substring(1114, 1115).equals("1")) {
            versione = recordR_Q.substring(1115, 1117).trim();
            out = new StringBuffer(prefisso).append(data).append("  versione n. ").append(versione).toString();
        } else {
            // Otherwise, a non-zero date at 1117..1125 replaces both date and version: the date is
            // reordered the same way and the version is taken from 1115..1117, which may be blank.
            if (!((recordR_Q.substring(1117, 1125)).trim().equals("")) && !((recordR_Q.substring(1117, 1125)).trim().equals("00000000"))) {
                data = new StringBuffer(recordR_Q.substring(1123, 1125)).append("/").append((recordR_Q.substring(1121, 1123))).append("/").append((recordR_Q.substring(1117, 1121))).toString();
                versione = "";
                if (!((recordR_Q.substring(1115, 1117)).trim().equals(""))) {
                    versione = recordR_Q.substring(1115, 1117).trim();

                }
            }
            // A blank version drops the " versione n." suffix and prints the date alone.
            if (versione.equals("")) {
                out = new StringBuffer(prefisso).append(data).toString();
            } else {
                out = new StringBuffer(prefisso).append(data).append("  versione n. ").append(versione).toString();
            }

        }
        return out;
    }
    //------------------------------------------------------------------------------------------------
    private String getDatiBanca() {
        //  dati banca
        String campo = "";
        // Returns "" unless at least one of pacco (1986..1989), progressive (1979..1986) or CAB
        // (1989..1994) is non-blank.
        String progr = "---";
        String cab = "---";
        String recQ = recordR_Q;
        if (!((recQ.substring(1979, 1986)).trim().equals("")) || !((recQ.substring(1986, 1989)).trim().equals("")) || !((recQ.substring(1989, 1994)).trim().equals(""))) {
            String pacco = (recQ.substring(1986, 1989)).trim();
            if (!((recQ.substring(1979, 1986)).trim().equals(""))) {
                progr = (recQ.substring(1979, 1986)).trim();
            }
            if (!((recQ.substring(1989, 1994)).trim().equals(""))) {
                cab = (recQ.substring(1989, 1994)).trim();
            }
            // Missing progressive or CAB print "---", but a missing pacco prints as an empty gap,
            // because it has no default.
            campo = new StringBuffer(" Pacco n. ").append(pacco).append("   Progressivo n. ").append(progr).append("   CAB ").append(cab).toString();
        }
        return campo;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getDatiCont() {
        //	dati_contabili
        this.senzadati = true;
        // Builds the "Dati significativi" block. From the model and its flags it first lists
        // section types (tipo) with matching headings (nomeIR). Then, for each type, it scans 30
        // slots starting at 1125; each slot is an 8-character code plus a 16-character amount. A
        // line is printed for every slot whose code starts with the type's letters and is found in
        // the LeggiCodici table. Code vectors cod and desc are used in parallel: the index found
        // in cod is read from desc.
        Vector vett = new Vector();
        String recordR_Q = this.recordR_Q;
        Vector cod = null;
        Vector desc = null;
        LeggiCodici lCod;

        // Every model, 770 included, reads its code table.
        lCod = new LeggiCodici(recordR_Q.substring(27, 32), tipoChiamata);  // prendo i dati
        cod = lCod.getCodici();
        desc = lCod.getDescrizione();
        Vector tipo = new Vector();
        Vector nomeIR = new Vector();
        tipo.removeAllElements();
        nomeIR.removeAllElements();
        // For U models other than UNR, each section joins when its flag byte is "1" or a related
        // field is non-blank. tipo and nomeIR grow together, so the same index gives a code prefix
        // and its heading, in the order R, I, V, S, W, AC, VO.
        if ((recordR_Q.substring(27, 30)).startsWith("U") && !(recordR_Q.substring(27, 30)).startsWith("UNR")) {
            if ((recordR_Q.substring(544, 545)).equals("1") || !((recordR_Q.substring(419, 449)).trim().equals(""))) {
                tipo.addElement("R");
                nomeIR.addElement("\n - Redditi");
            }
            if ((recordR_Q.substring(545, 546)).equals("1") || !((recordR_Q.substring(481, 482)).trim().equals(""))) {
                tipo.addElement("I");
                nomeIR.addElement("\n~S - Irap");
            }
            if ((recordR_Q.substring(546, 547)).equals("1") || !((recordR_Q.substring(480, 481)).trim().equals(""))) {
                tipo.addElement("V");
                nomeIR.addElement("\n~S - Iva");
            }
            if ((recordR_Q.substring(547, 548)).equals("1") || !((recordR_Q.substring(449, 479)).trim().equals(""))) {
                tipo.addElement("S");
                nomeIR.addElement("\n~S - Sostituto");
            }

            // U60 never gets the W (Modulo RW) section; getTipoDich leaves RW out of its line for
            // U60 in the same way.
            if (!(recordR_Q.substring(27, 30)).equals("U60")) {
                if ((recordR_Q.substring(1876, 1877)).equals("1") || !((recordR_Q.substring(1884, 1885)).trim().equals(""))) {
                    tipo.addElement("W");
                    nomeIR.addElement("\n~S - Modulo RW");
                }
            }
            if ((recordR_Q.substring(94, 95)).equals("1") || !((recordR_Q.substring(95, 96)).trim().equals(""))) {
                tipo.addElement("AC");
                nomeIR.addElement("\n~S - Quadro AC");
            }
            if ((recordR_Q.substring(91, 92)).equals("1") || !((recordR_Q.substring(92, 93)).trim().equals(""))) {
                tipo.addElement("VO");
                nomeIR.addElement("\n~S - Quadro VO");
            }

            // When no section is flagged, the "Non risultano quadri compilati" line is added at the
            // end.
            if (tipo.size() == 0) {
                this.senzadati = false;
            }
        } else {
            // Models outside the U branch, and UNR, get one empty heading at index 0. The tests
            // below add their single type letter to tipo only, so that type pairs with this empty
            // heading.
            nomeIR.addElement("");
        }
        // Each non-U model contributes one prefix: IVA gives V, 77x gives S, IVC gives CD, 730
        // gives PL, UNR gives R and EL gives E. A U model matches none of these because it does
        // not start with those letters.
        if ((recordR_Q.substring(27, 30)).startsWith("IVA")) {
            tipo.addElement("V");
        }
        if ((recordR_Q.substring(27, 30)).startsWith("77")) {
            tipo.addElement("S");
        }
        if ((recordR_Q.substring(27, 30)).startsWith("IVC")) {
            tipo.addElement("CD");
        }
        if ((recordR_Q.substring(27, 30)).startsWith("730")) {
            tipo.addElement("PL");
        }
        if ((recordR_Q.substring(27, 30)).startsWith("UNR")) {
            tipo.addElement("R");
        }
        if ((recordR_Q.substring(27, 30)).startsWith("EL")) {
            tipo.addElement("E");
        }
        // l'analisi è separata unico/non unico
        String tipoCorr = "";
        int inizioImp = 1125;
        int lungImp = 16;
        int lungCod = 8;
        String campo = "";
        int inx = 0;
        String nomStr = "";
        int primaVolta = 0;
        int intro1 = 0;
        int ordinario = 0;

        // ordinario is 1 for non-U models and for UNR. It stops the slot scan from printing
        // per-section headings and sheet lists, which are only shown for the other U models.
        if (!(recordR_Q.substring(27, 30).trim()).startsWith("U")) {
            ordinario = 1;
        }
        if ((recordR_Q.substring(27, 30).trim()).startsWith("UNR")) {
            ordinario = 1;
        }

        // The 30 slots are scanned once per type. A U record with types R and V walks them twice
        // and keeps only codes starting with R on the first pass and with V on the second. Slot n
        // begins at 1125 + (n-1)*24, so the last code sits at 1821..1829 and its amount at
        // 1829..1845.
        for (inx = 0; inx < tipo.size(); inx++) {
            //controllo il numero di codici presenti in intro
            inizioImp = 1125;
            for (int contatore = 1; contatore < 31; contatore++) {
                nomStr = recordR_Q.substring(inizioImp, inizioImp + lungCod).trim();
                // Blank slots are passed over. indice starts at -2, meaning a slot of another type
                // that produces no line; it changes only when the code matches the current prefix.
                if (!(recordR_Q.substring(inizioImp, inizioImp + lungCod).trim()).equals("") && !cod.isEmpty()) {
                    int indice = -2;
                    tipoCorr = (String) tipo.elementAt(inx);
                    if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith(tipoCorr)) {
                        // intro1 ensures "Dati significativi:" is added once for the whole result,
                        // just before the first matching slot, and only for call type "E". IVP
                        // gets the title without the leading newline.
                        if (intro1 == 0) {
                            if (tipoChiamata.equals("E")) {
                                if (!(recordR_Q.substring(27, 30)).equals("IVP")) {
                                    vett.addElement("\n Dati significativi:");                              //titolo
                                } else {
                                    vett.addElement(" Dati significativi:");                                //titolo
                                }
                            }
                            intro1 = 1;
                        }
                        // primaVolta puts the section heading before the first matching slot of
                        // each type. It is reset to 0 after every type, so each section gets its
                        // own heading.
                        if (primaVolta == 0) //titolo
                        {
                            if (ordinario == 0) {
                                primaVolta = 1;
                                vett.addElement(nomeIR.elementAt(inx));
                                // Only for the V section, the declared sheets from table IVA03D
                                // are listed before the compiled ones, with "non esistono quadri
                                // dichiarati" when none is flagged.
                                if (((String) tipo.elementAt(inx)).equals("V")) { //quadri dichiarati
                                    String quadri = getQuadri("IVA03D");
                                    Vector vettQuadri = new Vector();
                                    vettQuadri.removeAllElements();
                                    if (!quadri.equals("")) {
                                        // Sheet text longer than 60 characters is wrapped by
                                        // contaCaratteri. The first line gets the label, and the
                                        // following lines get 23 spaces so they line up under its
                                        // value.
                                        if (quadri.trim().length() > 60) {
                                            vettQuadri = contaCaratteri(quadri.trim(), 60);
                                        } else {
                                            vettQuadri.addElement(quadri);
                                        }
                                    } else {
                                        vettQuadri.addElement("non esistono quadri dichiarati");
                                    }
                                    for (int inizio = 0; inizio < vettQuadri.size(); inizio++) {
                                        if (inizio == 0) {
                                            vett.addElement(new StringBuffer("   Quadri dichiarati : ").append(((vettQuadri.elementAt(inizio)).toString())).toString());
                                        } else {
                                            vett.addElement(new StringBuffer("                       ").append(((vettQuadri.elementAt(inizio)).toString())).toString());
                                        }
                                    }
		                       }

                                if (!((String) tipo.elementAt(inx)).equals("I")) {
                                	String descrizioneQuadri = new StringBuffer((recordR_Q.substring(27, 32))).append("C").toString();
                                	if (((String) tipo.elementAt(inx)).equals("V"))
                                		descrizioneQuadri = "IVA03C";
                                	if (((String) tipo.elementAt(inx)).equals("S"))
                                		descrizioneQuadri = "77003C";
                                    String quadri = getQuadri(descrizioneQuadri);
                                    Vector vettQuadri = new Vector();
                                    vettQuadri.removeAllElements();
                                    if (!quadri.equals("")) {
                                        if (quadri.trim().length() > 60) {
                                            vettQuadri = contaCaratteri(quadri.trim(), 60);
                                        } else {
                                            vettQuadri.addElement(quadri);
                                        }
                                    } else {
                                        vettQuadri.addElement("non esistono quadri compilati");
                                    }
                                    for (int inizio = 0; inizio < vettQuadri.size(); inizio++) {
                                        if (inizio == 0) {
                                            vett.addElement(new StringBuffer("   Quadri compilati  : ").append(((vettQuadri.elementAt(inizio)).toString())).toString());
                                        } else {
                                            vett.addElement(new StringBuffer("                       ").append(((vettQuadri.elementAt(inizio)).toString())).toString());
                                        }
                                    }
                                } else {
                                    if ((recordR_Q.substring(481, 482)).equals("1")) {
                                        vett.addElement("   Quadri IRAP presenti");
                                    }
                                }
                            }

                        }
                        // The amount of code VA002001 is printed as raw trimmed text after five
                        // spaces: no zero blanking and no ",00", unlike every other code.
                        if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("VA002001")) {
                            campo = new StringBuffer("     ").append((recordR_Q.substring(inizioImp + lungCod, inizioImp + lungCod + lungImp).trim())).toString();
                        } else {
                            campo = allineaImporto((recordR_Q.substring(inizioImp + lungCod, inizioImp + lungCod + lungImp).trim()), lungImp);
                        }
                        // Lookup uses the full 8-character code, untrimmed, so a table entry must
                        // match it exactly, padding included.
                        indice = cod.indexOf(recordR_Q.substring(inizioImp, inizioImp + lungCod));

                    }
                    // One matched code missing from the table throws away every line gathered so
                    // far and returns an empty vector, so the caller gets either the whole block
                    // or nothing.
                    if (indice == -1 || cod.isEmpty()) {
                    	return new Vector();
                    } else {
                        if (indice != -2) //campo è stato valorizzato
                        {
                            String codice = cod.elementAt(indice).toString();	//cod
                            String lavoro = desc.elementAt(indice).toString();    //desc

                            // Call type "I" prints the trimmed description followed by the aligned
                            // amount. Other call types print three spaces, the code, the
                            // description from its seventh character on, then the amount, so
                            // descriptions must be at least six characters long.
                            if (tipoChiamata.equals("I")) {
                                vett.addElement(new StringBuffer(lavoro.trim()).append(campo).toString());
                            } else {
                                vett.addElement(new StringBuffer("   ").append(codice).append(" ").append(lavoro.substring(6)).append(" ").append(campo).toString());
                            }

                        }
                    }
                }
                // Moves to the next slot: 8 code characters plus 16 amount characters, 24 in all.
                inizioImp = inizioImp + lungCod + lungImp;
            }
            // After the slot scan, type S adds its heading and the 77003C sheet list unless the
            // scan already did (a U model with a matching slot).
            if ((tipo.elementAt(inx)).equals("S") && primaVolta == 0) { //quadri compilati del sostituto
                vett.addElement(nomeIR.elementAt(inx));
                String quadri = getQuadri("77003C");
                Vector vettQuadri = new Vector();
                vettQuadri.removeAllElements();
                if (!quadri.equals("")) {
                    if (quadri.trim().length() > 60) {
                        vettQuadri = contaCaratteri(quadri.trim(), 60);
                    } else {
                        vettQuadri.addElement(quadri);
                    }
                } else {
                    vettQuadri.addElement("non esistono quadri compilati");
                }
                for (int inizio = 0; inizio < vettQuadri.size(); inizio++) {
                    if (inizio == 0) {
                        vett.addElement(new StringBuffer("   Quadri compilati  : ").append(((vettQuadri.elementAt(inizio)).toString())).toString());
                    } else {
                        vett.addElement(new StringBuffer("                       ").append(((vettQuadri.elementAt(inizio)).toString())).toString());
                    }
                }
            }

            // Reset here so the next type gets its own heading on its first matching slot.
            primaVolta = 0;
            // The W, AC and VO sections print their heading and one presence line from getDato
            // after their slot pass. Any slot codes starting with "AC" or "VO" have already been
            // listed above by that pass.
            if ((tipo.elementAt(inx)).equals("W")) {
                vett.addElement(nomeIR.elementAt(inx));
                vett.addElement(new StringBuffer("   ").append(getDato("MODULO_RW")).toString());
            }
            if ((tipo.elementAt(inx)).equals("AC")) {
                vett.addElement(nomeIR.elementAt(inx));
                vett.addElement(new StringBuffer("   ").append(getDato("QUADRO_AC")).toString());
            }
            if ((tipo.elementAt(inx)).equals("VO")) {
                vett.addElement(nomeIR.elementAt(inx));
                vett.addElement(new StringBuffer("   ").append(getDato("QUADRO_VO")).toString());
            }
        }
        // senzadati is false only when a U model other than UNR flagged no section at all.
        if (this.senzadati == false) {
            vett.addElement(" Non risultano quadri compilati");
        }
        return vett;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getDatiContCondono() {
        //	dati_contabili
        Vector vett = new Vector();
        // Condono block for DEF models (getDatoVettore picks it). It scans 20 slots of 31
        // characters: an 8-character code, a 16-character amount and seven flag bytes. Codes
        // starting with A, C, D or E produce output and any other code is passed over. Slot n
        // begins at 1125 + (n-1)*31, so the last code starts at 1714.
        String recordR_Q = this.recordR_Q;

        // Headings carry literal "~2" and "~1" markers and embedded newlines; they are added to
        // the vector exactly as written.
        String intro0 = "\n Anno di   Importo da versare   Imposte e contributi integrati";
        String intro0_0 = " imposta  ";
        String intro1 = "\n Anno di   Importo da versare   Imposte e contributi definiti";

        int inizioImp = 1125;
        int lungImp = 16;
        int lungCod = 8;
        String tributi = "";
        String riga = "";
        String anno = "";
        int primaVolta = 1;
        int integrati = 0;
        int struttura1 = 0;
        int definiti = 0;
        int condizioni = 0;
        String art8 = "~2\n Art. 8 della legge n. 289 del 2002~1";
        String art9 = "~2\n\n Art. 9  della legge n. 289 del 2002~1";
        String art14 = "~2\n\n Art. 14 della legge n. 289 del 2002~1";
        String cond = "~2\n\n Art. 9-bis della legge n. 289 del 2002~1";

        inizioImp = 1125;
        //ciclo sui codici presenti

        for (int contatore = 1; contatore < 21; contatore++) {
            // A blank code ends nothing: the slot is skipped and the offset still advances by 31
            // at the bottom of the loop.
            String n = recordR_Q.substring(inizioImp, inizioImp + lungCod).trim();
            if (!(recordR_Q.substring(inizioImp, inizioImp + lungCod).trim()).equals("")) {
                if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("A") || (recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("D") || (recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("C") || (recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("E")) {
                    // The title is added once, before the first usable code; only call type "E"
                    // gets the leading newline.
                    if (primaVolta == 1) {
                        if (tipoChiamata.equals("E")) {
                            vett.addElement("\n Dati significativi:");

                        } else {
                            vett.addElement(" Dati significativi:");
                        }
                        primaVolta = 2;
                    }
		            // Each code letter opens its article heading once, on its first code. A and C
		            // also add a column heading and a second heading line; D and E add only the
		            // article line.
		            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("A") && struttura1 == 0) {
		                vett.addElement(art8);
		                vett.addElement(intro0); //titolo
		                vett.addElement(intro0_0);
		                struttura1 = 1;
		            }
		            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("C") && integrati == 0) {
		                vett.addElement(art9);
		                vett.addElement(intro1); //titolo
		                vett.addElement(intro0_0);
		                integrati = 1;
		            }
		            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("D") && definiti == 0) {
		                vett.addElement(art14);
		                definiti = 1;
		            }
		            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("E") && condizioni == 0) {
		                vett.addElement(cond);
		                condizioni = 1;
		            }
		            // For A and C codes, each of the seven flag bytes after the amount that holds
		            // "1" appends a tax label followed by " - ". Flags "1100000" give "Redditi -
		            // IVA - ".
		            if (((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("A"))
		            || ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("C"))) {
                        if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 0), ((inizioImp + lungCod + lungImp + 0) + 1)).equals("1"))) {
                            tributi = new StringBuffer(tributi).append("Redditi - ").toString();
                        }
                        if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 1), ((inizioImp + lungCod + lungImp + 1) + 1)).equals("1"))) {
                            tributi = new StringBuffer(tributi).append("IVA - ").toString();
                        }
                        if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 2), ((inizioImp + lungCod + lungImp + 2) + 1)).equals("1"))) {
                            tributi = new StringBuffer(tributi).append("Sostituti - ").toString();
                        }
                        if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 3), ((inizioImp + lungCod + lungImp + 3) + 1)).equals("1"))) {
                            tributi = new StringBuffer(tributi).append("Contributi - ").toString();
                        }
                        if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 4), ((inizioImp + lungCod + lungImp + 4) + 1)).equals("1"))) {
                            tributi = new StringBuffer(tributi).append("Redd. esteri - ").toString();
                        }
                        if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 5), ((inizioImp + lungCod + lungImp + 5) + 1)).equals("1"))) {
                            tributi = new StringBuffer(tributi).append("Comma 3 bis, art.9 - ").toString();
                        }
                        if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 6), ((inizioImp + lungCod + lungImp + 6) + 1)).equals("1"))) {
                            tributi = new StringBuffer(tributi).append("Perdite - ").toString();
                        }
                        // Cutting at the last " - " removes the trailing separator: "Redditi - IVA
                        // - " becomes "Redditi - IVA". The code expects at least one flag to be
                        // set; with none, lastIndexOf returns -1 and substring throws
                        // StringIndexOutOfBoundsException.
                        tributi = tributi.substring(0, tributi.lastIndexOf(" - ")).trim();
                        String importo = allineaImporto((recordR_Q.substring(inizioImp + lungCod, inizioImp + lungCod + lungImp).trim()), lungImp);
                        // anno di imposta ricavato dal codice
                        String anno_imp = recordR_Q.substring(inizioImp, inizioImp + lungCod);
                        // The tax year is taken from the second letter of the code: A to F give
                        // 1996 to 2001, for both A and C codes. anno is kept between slots and is
                        // not cleared.
                        if ((anno_imp.startsWith("AA")) || (anno_imp.startsWith("CA"))){
                            anno = "1996";
                        }
                        if ((anno_imp.startsWith("AB")) || (anno_imp.startsWith("CB"))){
                            anno = "1997";
                        }
                        if ((anno_imp.startsWith("AC")) || (anno_imp.startsWith("CC"))){
                            anno = "1998";
                        }
                        if ((anno_imp.startsWith("AD")) || (anno_imp.startsWith("CD"))){
                            anno = "1999";
                        }
                        if ((anno_imp.startsWith("AE")) || (anno_imp.startsWith("CE"))){
                            anno = "2000";
                        }
                        if ((anno_imp.startsWith("AF")) || (anno_imp.startsWith("CF"))){
                            anno = "2001";
                        }

                        // Row layout: three spaces, the year, three spaces, the aligned amount of
                        // 16 characters plus ",00", three spaces and the tax list. tributi is then
                        // cleared for the next slot.
                        riga = new StringBuffer("   ").append(anno).append("   ").append(importo).append("   ").append(tributi).toString();
                        tributi = "";
                        vett.addElement(riga);
                    } else {
                        // D and E codes print only the amount, trimmed, after the "Importo da
                        // versare" label, with no year or tax list.
                        String importo = allineaImporto((recordR_Q.substring(inizioImp + lungCod, inizioImp + lungCod + lungImp).trim()), lungImp);
                        riga = new StringBuffer("\n Importo da versare: ").append(importo.trim()).toString();
                        vett.addElement(riga);

                    }
                }
            }
            // Stride of 31: 8 code characters, 16 amount characters and 7 flag bytes.
            inizioImp = inizioImp + lungCod + lungImp + 7;
        }
        return vett;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getDatiContCondonoDep03() {
        //	dati_contabili
        Vector vett = new Vector();
        // Condono block for every model other than DEF, with the same 20-slot layout of 31
        // characters. Compared with getDatiContCondono it also handles codes FA001001 and
        // FA002001, maps a second letter G to 2002, shows C rows as year and taxes without an
        // amount, and uses a heading for C codes with no amount column.
        String recordR_Q = this.recordR_Q;

        String intro0 = "\n Anno di   Importo da versare   Imposte e contributi integrati";
        String intro0_0 = " imposta  ";
        // For call type "I" the column heading moves one place right and its second line loses the
        // leading space.
        if (tipoChiamata.equals("I")){
        	intro0 = "\n Anno di    Importo da versare   Imposte e contributi integrati";
        	intro0_0 = "imposta  ";
        }
        String intro1 = "\n Anno di   Imposte e contributi definiti";

        int inizioImp = 1125;
        int lungImp = 16;
        int lungCod = 8;
        String tributi = "";
        String riga = "";
        String anno = "";
        int primaVolta = 1;
        int integrati = 0;
        int struttura1 = 0;
        int definiti = 0;
        int condizioni = 0;
        String art8 = "~2\n Art. 8 della legge n. 289 del 2002~1";
        String art9 = "~2\n Art. 9  della legge n. 289 del 2002~1";
        String art14 = "~2\n Art. 14 della legge n. 289 del 2002~1";
        String cond = "~2\n Art. 9-bis della legge n. 289 del 2002~1";

        inizioImp = 1125;
        //ciclo sui codici presenti

        for (int contatore = 1; contatore < 21; contatore++) {
            String n = recordR_Q.substring(inizioImp, inizioImp + lungCod).trim();
            if (!(recordR_Q.substring(inizioImp, inizioImp + lungCod).trim()).equals("")) {
                // Besides codes starting with A, C, D or E, the two exact codes FA001001 and
                // FA002001 are accepted; any other code is skipped.
                if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("A") || (recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("D") || (recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("C") || (recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("E") || 
                    (recordR_Q.substring(inizioImp, inizioImp + lungCod)).equals("FA001001") || (recordR_Q.substring(inizioImp, inizioImp + lungCod)).equals("FA002001")) {
                    if (primaVolta == 1) {
                    	if (tipoChiamata.equals("E")){
                          vett.addElement("\n Dati significativi:");

                       	}
                       	else
                       	{
                       		vett.addElement(" Dati significativi:");								 //dati significativi
                       	}
                       	primaVolta = 2;
                    }
		            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("A") && struttura1 == 0) {
		                vett.addElement(art8);
		                vett.addElement(intro0); //titolo
			            vett.addElement(intro0_0);
		                struttura1 = 1;
		            }
		            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("C") && integrati == 0) {
		                vett.addElement(art9);
		                vett.addElement(intro1); //titolo
		                vett.addElement(intro0_0);
		                integrati = 1;
		            }
		            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("D") && definiti == 0) {
		                vett.addElement(art14);
		                definiti = 1;
		            }
		            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("E") && condizioni == 0) {
		                vett.addElement(cond);
		                condizioni = 1;
		            }
		            if (((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("A"))
		            || ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("C"))
                    || ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).equals("FA001001"))
                    || ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).equals("FA002001"))) {
                        // FA002001 goes to the else branch below and prints only its amount. A, C
                        // and FA001001 read the seven flag bytes.
                        if (!(recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("FA002001")) {
                            if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 0), ((inizioImp + lungCod + lungImp + 0) + 1)).equals("1"))) {
                                tributi = new StringBuffer(tributi).append("Redditi - ").toString();
                            }
                            if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 1), ((inizioImp + lungCod + lungImp + 1) + 1)).equals("1"))) {
                                tributi = new StringBuffer(tributi).append("IVA - ").toString();
                            }
                            if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 2), ((inizioImp + lungCod + lungImp + 2) + 1)).equals("1"))) {
                                tributi = new StringBuffer(tributi).append("Sostituti - ").toString();
                            }
                            if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 3), ((inizioImp + lungCod + lungImp + 3) + 1)).equals("1"))) {
                                tributi = new StringBuffer(tributi).append("Contributi - ").toString();
                            }
                            if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 4), ((inizioImp + lungCod + lungImp + 4) + 1)).equals("1"))) {
                                tributi = new StringBuffer(tributi).append("Redd. esteri - ").toString();
                            }
                            if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 5), ((inizioImp + lungCod + lungImp + 5) + 1)).equals("1"))) {
                                tributi = new StringBuffer(tributi).append("Comma 3 bis, art.9 - ").toString();
                            }
                            if ((recordR_Q.substring((inizioImp + lungCod + lungImp + 6), ((inizioImp + lungCod + lungImp + 6) + 1)).equals("1"))) {
                                tributi = new StringBuffer(tributi).append("Perdite - ").toString();
                            }
                            // FA001001 skips the trim: its flags are collected, but the row it
                            // builds shows only the amount, and tributi is cleared right after.
                            if (!(recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("FA001001")){
                            	  tributi = tributi.substring(0, tributi.lastIndexOf(" - ")).trim();
                            }
                            String importo = allineaImporto((recordR_Q.substring(inizioImp + lungCod, inizioImp + lungCod + lungImp).trim()), lungImp);
                            String anno_imp = recordR_Q.substring(inizioImp, inizioImp + lungCod);
                            if ((anno_imp.startsWith("AA")) || (anno_imp.startsWith("CA"))){
                                anno = "1996";
                            }
                            if ((anno_imp.startsWith("AB")) || (anno_imp.startsWith("CB"))){
                                anno = "1997";
                            }
                            if ((anno_imp.startsWith("AC")) || (anno_imp.startsWith("CC"))){
                                anno = "1998";
                            }
                            if ((anno_imp.startsWith("AD")) || (anno_imp.startsWith("CD"))){
                            	anno = "1999";
                            }
                            if ((anno_imp.startsWith("AE")) || (anno_imp.startsWith("CE"))){
                            	anno = "2000";
                            }
                            if ((anno_imp.startsWith("AF")) || (anno_imp.startsWith("CF"))){
                            	anno = "2001";
                            }
                            // Same second-letter year map as getDatiContCondono, extended with G
                            // for 2002.
                            if ((anno_imp.startsWith("AG")) || (anno_imp.startsWith("CG"))){
                            	anno = "2002";
                            }

                            // A rows show year, amount and taxes. FA001001 shows the Quadro F
                            // total. C rows show year and taxes only.
                            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("A")){
                            	riga = new StringBuffer("   ").append(anno).append("   ").append(importo).append("   ").append(tributi).toString();
                            }
                            else {
                                if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("FA001001")){
                                    riga = new StringBuffer("\n Quadro F - Totale importo da versare: ").append(importo.trim()).toString();
                                }
                                else {
                                	if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("C")){
                                		riga = new StringBuffer("   ").append(anno).append("   ").append(tributi).toString();
                                	}
                                }
                            }
                            tributi = "";
                            vett.addElement(riga);
                        } 
                        else {
                            // FA002001 prints the Quadro F total with the amount trimmed.
                            String importo = allineaImporto((recordR_Q.substring(inizioImp + lungCod, inizioImp + lungCod + lungImp).trim()), lungImp);
                            if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).equals("FA002001")){
                                riga = new StringBuffer("\n Quadro F - Totale importo da versare: ").append(importo.trim()).toString();
                            }
                            vett.addElement(riga);
                        }
                    } else {
                        // D and E codes print their amount under the same Quadro F label as
                        // FA001001 and FA002001.
                        String importo = allineaImporto((recordR_Q.substring(inizioImp + lungCod, inizioImp + lungCod + lungImp).trim()), lungImp);
                        riga = new StringBuffer("\n Quadro F - Totale importo da versare: ").append(importo.trim()).toString();
                        vett.addElement(riga);
                    }
                }
            }
	        // Same 31-character stride as getDatiContCondono.
	        inizioImp = inizioImp + lungCod + lungImp + 7;
        }
        return vett;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getDatiContUnico() {
        //	dati contabili unici
        Vector vett = new Vector();
        // Lists only the codes of the section chosen by setDatiContUnico. It returns an empty
        // vector when tipoUnico is blank or the code table is empty; otherwise it scans 30 slots
        // of 24 characters starting at 1125, like getDatiCont. Each kept slot yields the trimmed
        // description followed by the amount, with no title, heading or sheet list.
        String recordR_Q = this.recordR_Q;

        LeggiCodici lCod = new LeggiCodici(recordR_Q.substring(27, 32), tipoChiamata);  // prendo i dati

        Vector cod = lCod.getCodici();
        Vector desc = lCod.getDescrizione();

        int inizioImp = 1125;
        int lungImp = 16;
        int lungCod = 8;
        String campo = "";
        int inx = 0;
        if (inx != -1 && !cod.isEmpty() && !(tipoUnico.trim().equals(""))) {
            inizioImp = 1125;
            for (int contatore = 1; contatore < 31; contatore++) //ciclo sui codici presenti
            {
                String n = recordR_Q.substring(inizioImp, inizioImp + lungCod).trim();
                // The code is kept when its trimmed text starts with the trimmed tipoUnico, e.g.
                // tipoUnico "R" keeps R-prefixed codes and skips the rest.
                if (!(recordR_Q.substring(inizioImp, inizioImp + lungCod).trim()).equals("")
                        && (recordR_Q.substring(inizioImp, inizioImp + lungCod).trim()).startsWith(tipoUnico.trim())) {
                    // As in getDatiCont, VA002001 is shown raw after five spaces and every other
                    // amount goes through allineaImporto.
                    if ((recordR_Q.substring(inizioImp, inizioImp + lungCod)).startsWith("VA002001")) {
                        campo = new StringBuffer("     ").append((recordR_Q.substring(inizioImp + lungCod, inizioImp + lungCod + lungImp).trim())).toString();
                    } else {
                        campo = allineaImporto((recordR_Q.substring(inizioImp + lungCod, inizioImp + lungCod + lungImp).trim()), lungImp);
                    }

                    // A listed code missing from the table gives an empty vector, as in getDatiCont.
                    int indice = cod.indexOf(recordR_Q.substring(inizioImp, inizioImp + lungCod));
                    if (indice == -1) {
                        return new Vector();
                    }
                    String codice = cod.elementAt(indice).toString();	//cod
                    String lavoro1 = desc.elementAt(indice).toString(); //desc
                    vett.addElement(new StringBuffer(lavoro1.trim()).append(campo).toString());
                }
                inizioImp = inizioImp + lungCod + lungImp;
            }
            return vett;
        } else {
            return new Vector();
        }
    }
    //------------------------------------------------------------------------------------------------
    public String getDato(String tipo) {
        // Each key is tested with its own if, with no else, so at most one branch matches and an
        // unknown key returns "". Sheet keys build a table name that leggiQuadri reads: for model
        // "IVA03", QUADRI_C gives "IVA03C", and characters 3..5 of that name, "03", choose the
        // file quadri03.txt.
        String valore = "";
        if (tipo.equals("PROT")) {
            valore = getProtocollo();
        }
        if (tipo.equals("CONTR_DENOM")) {
            valore = getContr_Denom();
        }
        if (tipo.equals("CONTR_CF")) {
            valore = getContr_CF();
        }
        if (tipo.equals("CONTR_PIVA")) {
            valore = getContr_Piva();
        }
        if (tipo.equals("IMPR_AGR")) {
            valore = getImpr_Agr();
        }
        if (tipo.equals("COD_ATT")) {
            valore = getCod_Att();
        }
        if (tipo.equals("CONTR_DIC")) {
            valore = getContr_Dic();
        }
        if (tipo.equals("EREDE_DIC")) {
            valore = getErede_Dic();
        }
        if (tipo.equals("PERIMP")) {
            valore = getPerimp();
        }
        if (tipo.equals("STUDISETTORE")) {
            valore = getStudiSettore();
        }
        if (tipo.equals("SCELTA")) {
            valore = getScelta();
        }
        if (tipo.equals("PARAMETRI")) {
            valore = getParametri();
        }
        if (tipo.equals("QUADRI_C"))//da reperire
        {
            // QUADRI_C and QUADRI_D append "C" or "D" to the five-character model code to name the
            // sheet table.
            valore = getQuadri(new StringBuffer((recordR_Q.substring(27, 32))).append("C").toString());
        }
        if (tipo.equals("QUADRI_D")) {
            valore = getQuadri(new StringBuffer((recordR_Q.substring(27, 32))).append("D").toString());
        }
        if (tipo.equals("QUADRI_C_UNI")) {
            if (tipoUnico.equals("R")) {
                // The Unico keys pick the table from tipoUnico: R gives "U" plus characters 28..32
                // of the model, V gives "IVA" plus the two characters at 30..32, S gives "770"
                // plus those two. Any other tipoUnico leaves "".
                valore = getQuadri(new StringBuffer("U").append((recordR_Q.substring(28, 32))).append("C").toString());
            }
            if (tipoUnico.equals("V")) {
                valore = getQuadri(new StringBuffer("IVA").append((recordR_Q.substring(30, 32))).append("C").toString());
            }
            if (tipoUnico.equals("S")) {
                valore = getQuadri(new StringBuffer("770").append((recordR_Q.substring(30, 32))).append("C").toString());
            }
        }
        if (tipo.equals("QUADRI_D_UNI")) {
            if (tipoUnico.equals("R")) {
                valore = getQuadri(new StringBuffer("U").append((recordR_Q.substring(28, 32))).append("D").toString());
            }
            if (tipoUnico.equals("V")) {
                valore = getQuadri(new StringBuffer("IVA").append((recordR_Q.substring(30, 32))).append("D").toString());
            }
            if (tipoUnico.equals("S")) {
                valore = getQuadri(new StringBuffer("770").append((recordR_Q.substring(30, 32))).append("D").toString());
            }
        }
        if (tipo.equals("QUADRI_D_770"))//da reperire
        {
            // Always reads the 770 D table for the year at 30..32, whatever model the record
            // holds.
            valore = getQuadri(new StringBuffer("770").append((recordR_Q.substring(30, 32))).append("D").toString());
        }
        if (tipo.equals("QUADRO_SO")) {
            valore = getQuadro_SO();
        }
        if (tipo.equals("QUADRO_AC")) {
            valore = getQuadro_AC();
        }
        if (tipo.equals("QUADRI_IRAP")) {
            valore = getQuadri_IRAP();
        }
        if (tipo.equals("MODULO_RW")) {
            valore = getModulo_RW();
        }
        if (tipo.equals("QUADRO_VO")) {
            valore = getQuadro_VO();
        }
        if (tipo.equals("DATI_BANCA")) {
            valore = getDatiBanca();
        }
        if (tipo.equals("CENTRO_SERVIZIO")) {
            valore = getCentroServizio();
        }
        if (tipo.equals("RESP_DENOM")) {
            valore = getDenomUtente();
        }
        if (tipo.equals("RESP_CF")) {
            valore = getCFUtente();
        }
        if (tipo.equals("RESP_PROG")) {
            valore = getProgUtente();
        }
        if (tipo.equals("RESP_TIPO")) {
            valore = getTipoUtente();
        }
        if (tipo.equals("NOTE_DENOM")) {
            valore = getDenomDelegato();
        }
        if (tipo.equals("NOTE_CF")) {
            valore = getCFDelegato();
        }
        if (tipo.equals("NOTE_PROG")) {
            valore = getProgDelegato();
        }
        if (tipo.equals("NOTE_TIPO")) {
            valore = getTipoDelegato();
        }
        if (tipo.equals("HASH_RICEVUTA")) { //hash
            valore = getHashRicevuta();
        }
        if (tipo.equals("NOTE_NOME_FILE")) {
            valore = getNomeFile();
        }
        if (tipo.equals("NOTE_DATA_RICEV")) {
            valore = getDataProduzioneRicev();
        }
        if (tipo.equals("NOTE_VERSIONE")) {
            valore = getVersioneControllo();
        }
        if (tipo.equals("NOTE_VERSIONE_DIC")) {
            valore = getVersioneControlloDic();
        }
        if (tipo.equals("NOTE_ID")) {
            valore = getIdUtente();
        }
        return valore;
    }

    //------------------------------------------------------------------------------------------------
    public Vector getDatoVettore(String tipo) {
        // Vector counterpart of getDato. An unknown key returns a new empty vector. The three
        // FIRMA keys differ only in the section number passed to getFirma.
        Vector valore = new Vector();
        if (tipo.equals("TIPO_DICH")) {
            valore = getTipoDich();
        }
        if (tipo.equals("TIPO_DICH_CONDONO")) {
            valore = getTipoDichCondono();
        }
        if (tipo.equals("OPERAZIONI_STRAORDINARIE")) {
            valore = getOpStraordinarie();
        }
        if (tipo.equals("VISTO")) {
            valore = getVisto();
        }
        if (tipo.equals("CERTIF")) {
            valore = getCertifTribut();
        }
        if (tipo.equals("FIRMA")) {
            valore = getFirma(0);
        }
        if (tipo.equals("FIRMA_77S_SEZ1")) {
            valore = getFirma(1);
        }
        if (tipo.equals("FIRMA_77S_SEZ2")) {
            valore = getFirma(2);
        }
        if (tipo.equals("EREDE")) {
            valore = getErede();
        }
        if (tipo.equals("PRESENTAZIONE")) {
            valore = getPresentazione();
        }
        if (tipo.equals("SEGNAL")) {
            valore = getSegnal();
        }
        if (tipo.equals("DATI_CONT")) {
            valore = getDatiCont();
        }
        if (tipo.equals("DATI_CONT_UNICO")) {
            valore = getDatiContUnico();
        }
        if (tipo.equals("DATI_CONT_CONDONO")) {
            // DEF models use getDatiContCondono; every other model, DEP included, goes to
            // getDatiContCondonoDep03.
            if ((recordR_Q.substring(27, 30)).startsWith("DEF")) {
                valore = getDatiContCondono();
            } else {
                valore = getDatiContCondonoDep03();
            }
        }
        if (tipo.equals("IRREG")) {
            valore = getIrreg(0);
        }
        if (tipo.equals("IRREG_RICFILE")) {
            valore = getIrreg(1);
        }
        if (tipo.equals("RISCONTRO_RIC")) {
            valore = getRiscontroRic();
        }
        if (tipo.equals("RISCONTRO_DICH")) {
            valore = getRiscontroDich();
        }
        return valore;
    }

    //------------------------------------------------------------------------------------------------
    private String getDenomDelegato() {
        //  denom delegato
        String denom = "";
        // Raw 60-character slices of recordP, padding kept: delegate name here and user name in
        // getDenomUtente.
        denom = recordP.substring(164, 224);
        return denom;
    }
    //------------------------------------------------------------------------------------------------
    private String getDenomUtente() {
        //	denom utente
        String denom = "";
        denom = recordP.substring(82, 142);
        return denom;
    }
    //------------------------------------------------------------------------------------------------
    public String getDescrizioneElemento(String registrazione) {
        // Works on the record passed in, not on the stored fields, so it can describe any record
        // without changing the instance. Output: two spaces, the 16 characters at 38..54
        // untrimmed, two spaces, the trimmed name and a trailing space.
        String elemento = "";
        String denomCont = "";
        String cod_fisc = "";
        denomCont = registrazione.substring(246, 306);

        // When the tax code trims to 16 characters, the 60-character name is cut at 24 and the two
        // trimmed parts are joined by one space: "ROSSI" padded to 24 followed by "MARIO" gives
        // "ROSSI MARIO".
        if (((registrazione.substring(38, 54)).trim().length() == 16)) {
            denomCont = new StringBuffer(denomCont.substring(0, 24).trim()).append(" ").append((denomCont.substring(24).trim())).toString();
            cod_fisc = (registrazione.substring(38, 54));
        }
        cod_fisc = (registrazione.substring(38, 54));
        elemento = new StringBuffer("  ").append(cod_fisc).append("  ").append(denomCont.trim()).append(" ").toString();
        return elemento;
    }

    //------------------------------------------------------------------------------------------------
    private Vector getErede() {
        //	Dati del dichiarante
        Vector vettRighe = new Vector();
        // Builds the signer block. The signer's code comes from 230..246 and the name from
        // 306..366; the label is "Cognome e nome" when both are blank or the code is 16
        // characters, and "Denominazione" otherwise.
        String recQ = recordR_Q;
        String nomeTemp = (((recQ.substring(230, 246)).trim()));
        String docum = recQ.substring(306, 366);
        String tempo = "";
        String codFisc = "---";
        String nome = "---";
        // Missing code or name print "---"; the 16-character case splits the name at 24 as
        // getDescrizioneElemento does.
        if ((nomeTemp.trim()).equals("") && (docum.trim()).equals("")) {
            tempo = "Cognome e nome  : ";
        } else {
            if (!(nomeTemp.trim()).equals("")) {
                codFisc = nomeTemp;
            }
            if (!(docum.trim()).equals("")) {
                nome = docum;
            }
            if ((nomeTemp.trim()).length() == 16) {
                if (!(docum.trim()).equals("")) {
                    nome = new StringBuffer(docum.substring(0, 24).trim()).append(" ").append((docum.substring(24).trim())).toString();
                }
                tempo = "Cognome e nome  : ";
            }
            if ((nomeTemp.trim()).length() != 16) {
                tempo = "Denominazione   : ";
                if (!(docum.trim()).equals("")) {
                    nome = docum.trim();
                }
            }
        }
        // Quotes and parentheses are removed from the name after it is chosen, so "---" passes
        // through unchanged.
        nome = controllaStringa(nome);
        String caric = "---";
        // Blank, "0" or "00" in the two characters at 366 print as "---".
        if (!(recQ.substring(366, 368)).trim().equals("") && !(recQ.substring(366, 368)).trim().equals("00") && !(recQ.substring(366, 368)).trim().equals("0")) {
            caric = recQ.substring(366, 368);
        }
        String valTmp = "";
        valTmp = recQ.substring(368, 369);

        String data = "---";
        // Dates here are stored day first: "15042003" at 169..177 prints as "15/04/2003". An
        // all-zero or blank field prints "---".
        if (!(recQ.substring(169, 177)).equals("00000000") && !(recQ.substring(169, 177)).trim().equals("") && !(recQ.substring(169, 177)).trim().equals("0")) {
            data = new StringBuffer(recQ.substring(169, 171)).append("/").append(recQ.substring(171, 173)).append("/").append(recQ.substring(173, 177)).toString();
        }
        String dataInizio = "---";
        if (!(recQ.substring(375, 383)).equals("00000000") && !(recQ.substring(375, 383)).trim().equals("")) {
            dataInizio = new StringBuffer(recQ.substring(375, 377)).append("/").append(recQ.substring(377, 379)).append("/").append(recQ.substring(379, 383)).toString();
        }
        String dataFine = "---";
        if (!(recQ.substring(383, 391)).equals("00000000") && !(recQ.substring(383, 391)).trim().equals("")) {
            dataFine = new StringBuffer(recQ.substring(383, 385)).append("/").append(recQ.substring(385, 387)).append("/").append(recQ.substring(387, 391)).toString();
        }
        // The model decides which lines are returned. IVA and UNI give five lines, with "Data
        // nomina" and "Data carica" as their different date labels. 77x, EL, IVC, DEF and DEP give
        // three; U60, U50 and U61 give four. Any other model gets an empty vector.
        if (recordR_Q.substring(27, 30).equals("IVA")) {
            vettRighe.addElement(new StringBuffer(tempo).append(nome).toString());
            vettRighe.addElement(new StringBuffer("Codice fiscale  : ").append(codFisc).toString());
            vettRighe.addElement(new StringBuffer("Codice carica   : ").append(caric).append("       Data nomina    : ").append(data).toString());
            vettRighe.addElement(new StringBuffer("Data inizio procedura : ").append(dataInizio).toString());
            vettRighe.addElement(new StringBuffer("Data fine procedura   : ").append(dataFine).toString());
        } else if (recordR_Q.substring(27, 30).startsWith("77") || recordR_Q.substring(27, 30).startsWith("EL")) {
            vettRighe.addElement(new StringBuffer(tempo).append(nome).toString());
            vettRighe.addElement(new StringBuffer("Codice fiscale  : ").append(codFisc).toString());
            vettRighe.addElement(new StringBuffer("Codice carica   : ").append(caric).toString());
        } else if (recordR_Q.substring(27, 30).startsWith("IVC") || recordR_Q.substring(27, 30).equals("DEF") || recordR_Q.substring(27, 30).equals("DEP")) {
            vettRighe.addElement(new StringBuffer(tempo).append(nome).toString());
            vettRighe.addElement(new StringBuffer("Codice fiscale  : ").append(codFisc).toString());
            vettRighe.addElement(new StringBuffer("Codice carica   : ").append(caric).toString());
        } else if (recordR_Q.substring(27, 30).equals("UNI")) {
            vettRighe.addElement(new StringBuffer(tempo).append(nome).toString());
            vettRighe.addElement(new StringBuffer("Codice fiscale  : ").append(codFisc).toString());
            vettRighe.addElement(new StringBuffer("Codice carica   : ").append(caric).append("       Data carica    : ").append(data).toString());
            vettRighe.addElement(new StringBuffer("Data inizio procedura : ").append(dataInizio).toString());
            vettRighe.addElement(new StringBuffer("Data fine procedura   : ").append(dataFine).toString());
        } else if (recordR_Q.substring(27, 30).equals("U60") || recordR_Q.substring(27, 30).equals("U50") || recordR_Q.substring(27, 30).equals("U61")) {
            vettRighe.addElement(new StringBuffer(tempo).append(nome).toString());
            vettRighe.addElement(new StringBuffer("Codice fiscale  : ").append(codFisc).toString());
            vettRighe.addElement(new StringBuffer("Codice carica   : ").append(caric).append("       Data carica    : ").append(data).toString());
        }
        return vettRighe;
    }
    //------------------------------------------------------------------------------------------------
    private String getErede_Dic() {
        //  erede dic
        String dic = "";
        // Same overwrite-in-sequence pattern as getContr_Dic. The default is "", so models
        // matching no test get no heading; later tests win, e.g. U6 and U5 prefixes override
        // nothing earlier since UNI is an exact match.
        String intesta1 = "Dichiarante diverso dal";
        String intesta2 = "contribuente";
        String intesta3 = "(rappresentante,";
        String intesta4 = "curatore fallimentare,";
        String intesta5 = "erede, etc.)";
        String intesta6 = "Dati del rappresentante o";
        String intesta7 = "tutore";
        String intesta8 = "Rappresentante firmatario";
        String intesta9 = "della dichiarazione";
        String intesta10 = "Erede, curatore";
        String intesta11 = "fallimentare  o";
        String intesta12 = "dell'eredità, etc.";
        String intesta13 = "Dati del dichiarante";
        if (recordR_Q.substring(27, 30).equals("IVC") || recordR_Q.substring(27, 30).equals("DEF") || recordR_Q.substring(27, 30).equals("DEP")) {
            dic = intesta13;
        }
        if (recordR_Q.substring(27, 30).equals("IVA")) {
            dic = new StringBuffer(intesta1).append("<br>").append(intesta2).append("<br>").append(intesta3).append("<br>").append(intesta4).append("<br>").append(intesta5).toString();
        }
        if (recordR_Q.substring(27, 30).equals("730")) {
            dic = new StringBuffer(intesta6).append("<br>").append(intesta7).toString();
        }
        if (recordR_Q.substring(27, 30).equals("UNI")) {
            dic = new StringBuffer(intesta10).append("<br>").append(intesta11).append("<br>").append(intesta12).toString();
        }
        if (recordR_Q.substring(27, 30).startsWith("77")) {
            dic = new StringBuffer(intesta8).append("<br>").append(intesta9).toString();
        }
        if (recordR_Q.substring(27, 30).startsWith("U6") || recordR_Q.substring(27, 30).startsWith("U5")) {
            dic = new StringBuffer(intesta8).append("<br>").append(intesta9).toString();
        }
        if (recordR_Q.substring(27, 30).startsWith("EL")) {
            dic = new StringBuffer(intesta8).append("<br>").append(intesta9).toString();
        }
        return dic;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getFirma(int sez) {
        //controllo su firma
        Vector vettRighe = new Vector();
        // Builds the composition lines. DEF and DEP models list Quadri A to G, 77S lists section 1
        // or 2 depending on sez, and U or IVA models add the number of IVA modules. For models
        // outside these groups the result is empty.
        String dipen = "     ---";
        String auto = "     ---";
        String dipen1 = "     ---";
        String auto1 = "     ---";
        String dipen2 = "     ---";
        String auto2 = "     ---";
        String b = "NO";
        String d = "NO";
        String e = "NO";
        String f = "NO";
        String g = "NO";
        String a = "---";
        String c = "---";
        String moduliiva = "---";
        String cf_int = "---";
        String a_tipo = "";
        String c_tipo = "";
        String dichprec = "La presente dichiarazione e' composta da:";

        // DEP differs from DEF in two ways: the flag at 103 adds the year 2002, and the first
        // Quadro C flag is labelled "Redditi" instead of "Imposte dirette".
        if (recordR_Q.substring(27, 30).startsWith("DEP")) {
            if ((recordR_Q.substring(90, 91)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("1996  ").toString();
            }
            if ((recordR_Q.substring(91, 92)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("1997  ").toString();
            }
            if ((recordR_Q.substring(92, 93)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("1998  ").toString();
            }
            if ((recordR_Q.substring(93, 94)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("1999  ").toString();
            }
            if ((recordR_Q.substring(94, 95)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("2000  ").toString();
            }
            if ((recordR_Q.substring(95, 96)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("2001  ").toString();
            }
            if ((recordR_Q.substring(103, 104)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("2002  ").toString();
            }
   	       // a_tipo lists every flagged year followed by two spaces: flags at 90 and 92 give "1996
   	       // 1998  ". With no year flagged, "---" stays.
   	       if (!a_tipo.trim().equals("")) {
                 a = a_tipo;
            }
            if ((recordR_Q.substring(96, 97)).equals("1")) {
                b = "SI";
            }
            if ((recordR_Q.substring(97, 98)).equals("1")) {
                c_tipo = new StringBuffer(c_tipo).append("Redditi  ").toString();
            }
            if ((recordR_Q.substring(98, 99)).equals("1")) {
                c_tipo = new StringBuffer(c_tipo).append("IVA  ").toString();
            }
   	       if (!c_tipo.trim().equals("")) {
                 c = c_tipo;
            }
            if ((recordR_Q.substring(99, 100)).equals("1")) {
                d = "SI";
            }
            if ((recordR_Q.substring(100, 101)).equals("1")) {
                e = "SI";
            }
            if ((recordR_Q.substring(101, 102)).equals("1")) {
                f = "SI";
            }
            if ((recordR_Q.substring(102, 103)).equals("1")) {
                g = "SI";
            }
        }
        if (recordR_Q.substring(27, 30).startsWith("DEF")) { //dichiarazione
            if ((recordR_Q.substring(90, 91)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("1996  ").toString();
            }
            if ((recordR_Q.substring(91, 92)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("1997  ").toString();
            }
            if ((recordR_Q.substring(92, 93)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("1998  ").toString();
            }
            if ((recordR_Q.substring(93, 94)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("1999  ").toString();
            }
            if ((recordR_Q.substring(94, 95)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("2000  ").toString();
            }
            if ((recordR_Q.substring(95, 96)).equals("1")) {
                a_tipo = new StringBuffer(a_tipo).append("2001  ").toString();
            }
   	       if (!a_tipo.trim().equals("")) {
                 a = a_tipo;
            }
            if ((recordR_Q.substring(96, 97)).equals("1")) {
                b = "SI";
            }
            if ((recordR_Q.substring(97, 98)).equals("1")) {
                c_tipo = new StringBuffer(c_tipo).append("Imposte dirette  ").toString();
            }
            if ((recordR_Q.substring(98, 99)).equals("1")) {
                c_tipo = new StringBuffer(c_tipo).append("IVA  ").toString();
            }
   	       if (!c_tipo.trim().equals("")) {
                 c = c_tipo;
            }
            if ((recordR_Q.substring(99, 100)).equals("1")) {
                d = "SI";
            }
            if ((recordR_Q.substring(100, 101)).equals("1")) {
                e = "SI";
            }
            if ((recordR_Q.substring(101, 102)).equals("1")) {
                f = "SI";
            }
            if ((recordR_Q.substring(102, 103)).equals("1")) {
                g = "SI";
            }
        }
        // Both condono models print the same five lines; D, E, F and G share the last line.
        if (recordR_Q.substring(27, 30).startsWith("DEF") || recordR_Q.substring(27, 30).startsWith("DEP")) {
            vettRighe.addElement(dichprec);
            vettRighe.addElement(new StringBuffer("Quadro A: ").append(a).toString());
            vettRighe.addElement(new StringBuffer("Quadro B: ").append(b).toString());
            vettRighe.addElement(new StringBuffer("Quadro C: ").append(c).toString());
            vettRighe.addElement(new StringBuffer("Quadro D: ").append(d).append("   Quadro E: ").append(e).append("   Quadro F: ").append(f).append("   Quadro G: ").append(g).toString());
        }

        // For 77S, the two certificate counts are aligned to width 8. Unless a count field is
        // blank, in which case "     ---" stays, the counts go to section 1 when the byte at 185
        // is "1" and to section 2 otherwise.
        if (recordR_Q.substring(27, 30).startsWith("77S")) { //controllo certificazioni dipendente
            if (!(recordR_Q.substring(135, 143)).trim().equals("")) {
                dipen = allineaNumero((recordR_Q.substring(135, 143)).trim(), 8);
            }
            if (!(recordR_Q.substring(143, 151)).trim().equals("")) {
                auto = allineaNumero((recordR_Q.substring(143, 151)).trim(), 8);
            }
            //se è sezione 1
            if ((recordR_Q.substring(185, 186).trim()).equals("1")) {
                dipen1 = dipen;
                auto1 = auto;
            } else {
                dipen2 = dipen;
                auto2 = auto;
            }

            // The checked boxes come from the model's D table through getDato and are wrapped at
            // 37 characters; a missing list gives a single "---" entry.
            String caselle = getDato("QUADRI_D");
            Vector Quadri = new Vector();
            Quadri.removeAllElements();

            if (!caselle.equals("")) {
                if (caselle.trim().length() > 37) {
                    Quadri = contaCaratteri(caselle.trim(), 37);
                } else {
                    Quadri.addElement(caselle);
                }
            } else {
                Quadri.addElement("---");
            }

            // Section 1 shows the checked boxes only when byte 185 is "1"; section 2 only when it
            // is "2". Otherwise each shows "Caselle barrate : ---".
            if (sez == 1) {
                vettRighe.addElement(dichprec);
                if ((recordR_Q.substring(185, 186).trim()).equals("1")) {
                    for (int inizio = 0; inizio < Quadri.size(); inizio++) {
                        if (Quadri.size() > 0) {
                            vettRighe.addElement(new StringBuffer("Caselle barrate : ").append(((Quadri.elementAt(inizio)).toString())).toString());
                        } else {
                            vettRighe.addElement("Caselle barrate : ---");
                        }
                    }
                } else {
                    vettRighe.addElement("Caselle barrate : ---");
                }
                vettRighe.addElement(new StringBuffer("Certificazioni lavoro dipendente e assimilati: ").append(dipen1).toString());
                vettRighe.addElement(new StringBuffer("Certificazioni lavoro autonomo e provvigioni : ").append(auto1).toString());
            }
            if (sez == 2) {
                vettRighe.addElement(dichprec);
                if ((recordR_Q.substring(185, 186).trim()).equals("2")) {
                    for (int inizio = 0; inizio < Quadri.size(); inizio++) {
                        if (Quadri.size() > 0) {
                            vettRighe.addElement(new StringBuffer("Caselle barrate : ").append(((Quadri.elementAt(inizio)).toString())).toString());
                        } else {
                            vettRighe.addElement("Caselle barrate : ---");
                        }
                    }
                } else {
                    vettRighe.addElement("Caselle barrate : ---");
                }
                vettRighe.addElement(new StringBuffer("Certificazioni lavoro dipendente e assimilati: ").append(dipen2).toString());
                vettRighe.addElement(new StringBuffer("Certificazioni lavoro autonomo e provvigioni : ").append(auto2).toString());

                // Section 2 also prints the intermediary's tax code from the same field as
                // getCertifTribut, with "---" for blank, "0" or sixteen zeros.
                if (!(recordR_Q.substring(1896, 1912)).trim().equals("") && !(recordR_Q.substring(1896, 1912)).trim().equals("0000000000000000") && !(recordR_Q.substring(1896, 1912)).trim().equals("0")) {
                    cf_int = (recordR_Q.substring(1896, 1912)).trim();
                }
                vettRighe.addElement("Codice fiscale dell'intermediario che presenta la");
                vettRighe.addElement(new StringBuffer("restante parte della dichiarazione: ").append(cf_int).toString());
            }
        }
        // For U and IVA models, characters 98..101 hold the module count; blank, "0" or "000"
        // print "---".
        if (recordR_Q.substring(27, 30).startsWith("U") || recordR_Q.substring(27, 30).startsWith("IVA")) {
            if (!(recordR_Q.substring(98, 101)).trim().equals("") && !(recordR_Q.substring(98, 101)).trim().equals("000") && !(recordR_Q.substring(98, 101)).trim().equals("0")) {
                moduliiva = (recordR_Q.substring(98, 101)).trim();
            }

            vettRighe.addElement(new StringBuffer("Numero di moduli IVA: ").append(moduliiva).toString());
        }
        return vettRighe;
    }
    //------------------------------------------------------------------------------------------------
    private String getHashRicevuta() {
        //	hash della ricevuta
        String hash = "";
        // The 39 characters at 2000..2039 are the highest offset read from recordR_Q, so this
        // getter needs a record at least 2039 characters long.
        hash = ((recordR_Q.substring(2000, 2039)).trim());
        return hash;
    }
    //------------------------------------------------------------------------------------------------
    private String getIdUtente() {
        //	identificativo utente
        String id = "";
        // Twenty characters at 1833..1853, trimmed; blank gives "".
        if (!(recordR_Q.substring(1833, 1853)).trim().equals("")) {
            id = (recordR_Q.substring(1833, 1853)).trim();
        }
        return id;
    }
    //------------------------------------------------------------------------------------------------
    private String getImpr_Agr() {
        //  impr. agr.
        String impr = "";

        // Only models whose code starts with "DE" report the single character at 89; every other
        // model gets "".
        if ((recordR_Q.substring(27, 30)).startsWith("DE")) {
            impr = recordR_Q.substring(89, 90).trim();
        }
        return impr;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getIrreg(int ricfile) {
        //	errori bloccanti
        Vector vettErrori = new Vector();
        // Lists the blocking errors. Up to five entries of 106 characters start at 578, 684, 790,
        // 896 and 1002, and the last one ends at 1108, where the summary counts begin. Inside an
        // entry: offset 17..19 is the record kind, 19..23 the error code, 23..31 the cause, 31..39
        // the module number, 39..71 the value, 55..90 a formal text and 105 a repeat marker.
        String recQ = recordR_Q;
        String errIdent = "";
        int inizioErrori = 578;
        setAster(false);
        String tipoErrore = "";
        String accertamento = "";
        String codiceErrore = "";
        String causale = "";
        String dalRecord = recQ.substring(18, 27);
        String alRecord = recQ.substring(80, 89);

        // The "Record da … a …" line, built from 18..27 and 80..89, is added only when the first
        // entry is not blank.
        if (!(recQ.substring(inizioErrori + 18, inizioErrori + 22)).trim().equals("")) {
            vettErrori.addElement(new StringBuffer(" Record da ").append(dalRecord).append("  a  ").append(alRecord).append("\n").toString());
        }
        for (int inizio = 1; inizio < 6; inizio++) //leggo i 5 possibili valori
        {
            if (!(recQ.substring(inizioErrori + 19, inizioErrori + 23)).trim().equals("")) {
                // Entries with a blank code are skipped. A non-numeric code makes Integer.valueOf
                // throw NumberFormatException.
                int numErrori = Integer.valueOf((recQ.substring(inizioErrori + 19, inizioErrori + 23)).trim()).intValue();
                tipoErrore = "";
                // Codes above 999 are decoded by DiaDecoder from the first 105 characters of the
                // entry. An empty result replaces the whole list with the single line "ERRORE",
                // which callers get instead of a partial list.
                if (numErrori > 999) {
                    errIdent = leggiDiagn(recQ.substring(27, 32), recQ.substring(inizioErrori, inizioErrori + 105));
                    if (errIdent.equals("")) {
                        Vector vettErr1 = new Vector();
                        vettErr1.addElement("ERRORE");
                        return vettErr1;
                    }
                    vettErrori.addElement("");
                    vettErrori.addElement(errIdent);
                } else {
                    codiceErrore = (recQ.substring(inizioErrori + 19, inizioErrori + 23)).trim();
                    errIdent = "";
                    // The module number is shown unless it is blank, "0" or all zeros.
                    if (!(recQ.substring(inizioErrori + 31, inizioErrori + 39)).trim().equals("") && !(recQ.substring(inizioErrori + 31, inizioErrori + 39)).trim().equals("00000000")) {
                        if (!(recQ.substring(inizioErrori + 31, inizioErrori + 39)).trim().equals("0")) {
                            errIdent = new StringBuffer("        N. Modulo: ").append((recQ.substring(inizioErrori + 31, inizioErrori + 39)).trim()).toString();
                        }
                    }
                    accertamento = "        Codice campo: ";
                    tipoErrore = "";

                    // Record kind 00 switches the label to "Progr. campo" and adds "(rec. A)" only
                    // when no module number is present. Kinds 01 and 03 add "(rec. B)"; any other
                    // kind keeps "Codice campo".
                    if ((recQ.substring(inizioErrori + 17, inizioErrori + 19)).trim().equals("00") || (recQ.substring(inizioErrori + 17, inizioErrori + 19)).trim().equals("0")) {
                        accertamento = "        Progr. campo: ";
                        if ((recQ.substring(inizioErrori + 31, inizioErrori + 39)).trim().equals("00000000") || (recQ.substring(inizioErrori + 31, inizioErrori + 39)).trim().equals("0")) {
                            tipoErrore = " (rec. A)";
                        }
                    }
                    if ((recQ.substring(inizioErrori + 17, inizioErrori + 19)).trim().equals("01") || (recQ.substring(inizioErrori + 17, inizioErrori + 19)).trim().equals("1")) {
                        accertamento = "        Progr. campo: ";
                        tipoErrore = " (rec. B)";
                    }
                    //scarto formale
                    if ((recQ.substring(inizioErrori + 17, inizioErrori + 19)).trim().equals("03") || (recQ.substring(inizioErrori + 17, inizioErrori + 19)).trim().equals("3")) {
                        accertamento = "        Progr. campo: ";
                        tipoErrore = " (rec. B)";
                    }
                    causale = (recQ.substring(inizioErrori + 23, inizioErrori + 31)).trim();
                    //se 0007 la descrizione viene data da formale
                    if ((recQ.substring(inizioErrori + 19, inizioErrori + 23)).equals("0007")) {
                        // For error code 0007 the field label and cause are cleared, because the
                        // description from LeggiScarti replaces them.
                        causale = "";
                        accertamento = "";
                    }

                    vettErrori.addElement("");
                    vettErrori.addElement(new StringBuffer(" Codice errore: ").append(codiceErrore).append(errIdent).append(accertamento).append(causale).append(tipoErrore).toString());
                    //scarto formale
                    if ((recQ.substring(inizioErrori + 17, inizioErrori + 19)).trim().equals("03") || (recQ.substring(inizioErrori + 17, inizioErrori + 19)).trim().equals("3")) {
                        // Kind 03 adds the text at 55..90 and returns at once, so later entries
                        // and all summary lines are left out.
                        errIdent = (recQ.substring(inizioErrori + 55, inizioErrori + 90)).trim();
                        vettErrori.addElement(new StringBuffer(" ").append(errIdent).toString());
                        return vettErrori;
                    }

                    // The description is looked up by the model year at 30..32 and the error code.
                    // An empty description also turns the result into the single "ERRORE" line.
                    tipoErrore = new LeggiScarti((recQ.substring(30, 32)), codiceErrore, tipoChiamata).getDescrizione();  // prendo i dati
                    if (tipoErrore.trim().equals("")) //nessuna corrispondenza
                    {
                        Vector vettErr1 = new Vector();
                        vettErr1.addElement("ERRORE");
                        return vettErr1;
                    }
                    if ((recQ.substring(inizioErrori + 19, inizioErrori + 23)).equals("0007")) {
                        vettErrori.addElement(new StringBuffer(" ").append(tipoErrore).toString());
                    } else {
                        vettErrori.addElement(new StringBuffer(" ").append(tipoErrore).toString());
                        causale = "";
                        String valore = recQ.substring(inizioErrori + 39, inizioErrori + 71);
                        String aggiungi = "";
                        // The "*" marker at offset 105 is shown, and the asterisk flag set, only
                        // when ricfile is not 1; code 0007 never shows a value line.
                        if (ricfile != 1 && recQ.substring(inizioErrori + 105, inizioErrori + 106).trim().equals("*")) //errori dic
                        {
                            aggiungi = "  *";
                            setAster(true);
                        }

                        vettErrori.addElement(new StringBuffer(" Valore: [").append(valore).append("]").append(aggiungi).toString());
                    }
                }
            }
            // Next entry: 106 characters further on.
            inizioErrori = inizioErrori + 106;
        }

        // ricfile 1 returns only the entries, without the repeat note and the summary counts.
        if (ricfile == 1) {
            return vettErrori;
        }

        if (getAster()) { //ci sono errori ripetuti
            vettErrori.addElement("");
            vettErrori.addElement(" L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'\nvolte.");
        }

        // Counts at 1108..1111 and 1111..1114 are parsed as integers, so "012" prints as 12; blank
        // or "000" adds nothing.
        if (!(recQ.substring(1108, 1111)).trim().equals("") && !(recQ.substring(1108, 1111)).trim().equals("000")) {
            vettErrori.addElement("");
            int val = Integer.valueOf(recQ.substring(1108, 1111)).intValue();
            vettErrori.addElement(new StringBuffer(" Esistono ulteriori ").append(val).append(" errori di tipo formale che comportano lo scarto della\ndichiarazione.").toString());
        }

        if (!(recQ.substring(1111, 1114)).trim().equals("") && !(recQ.substring(1111, 1114)).trim().equals("000")) {
            vettErrori.addElement("");
            int val = Integer.valueOf(recQ.substring(1111, 1114)).intValue();
            vettErrori.addElement(new StringBuffer(" Esistono ulteriori ").append(val).append(" campi con incongruenze nei dati che comportano lo scarto\ndella dichiarazione.").toString());
        }

        // A non-zero byte at 554 adds a fixed note; blank or "0" adds nothing.
        if (!(recQ.substring(554, 555)).trim().equals("") && !(recQ.substring(554, 555)).trim().equals("0")) {
            vettErrori.addElement("");
            vettErrori.addElement(" Esistono ulteriori errori verificabili mediante il software di controllo.");
        }

        return vettErrori;
    }

    //------------------------------------------------------------------------------------------------
    public String getModello() {
        return modello;
    }
    //------------------------------------------------------------------------------------------------
    private String getModulo_RW() {
        //	quadro modulo RW
        String modulo = "Modulo RW assente";
        // Presence comes only from the byte at 1884. getDatiCont adds the W section when 1876 is
        // "1" or 1884 is non-blank, so the heading can be followed by "assente".
        if ((recordR_Q.substring(1884, 1885)).equals("1")) {
            modulo = "Modulo RW presente";
        }
        return modulo;
    }

    //------------------------------------------------------------------------------------------------
    private String getNomeFile() {
        //  nome file
        String nome = "";
        // Thirty characters at 523..553 of recordP, trimmed.
        nome = recordP.substring(523, 553).trim();
        return nome;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getOpStraordinarie() {
        //controllo sulle operazioni straordinarie
        Vector vettRighe = new Vector();
        // Returns three lines in every case: tax code (1853..1864), VAT number (1864..1875) and
        // the operation date. Blank, "0" or eleven zeros print "---".
        String recQ = recordR_Q;
        String CF_ces = (recQ.substring(1853, 1864)).trim();
        String PIVA_ces = (recordR_Q.substring(1864, 1875)).trim();
        String CF_cess = "---";
        String PIVA_cess = "---";
        if (!CF_ces.trim().equals("") && !CF_ces.trim().equals("0") && !CF_ces.trim().equals("00000000000")) {
            CF_cess = CF_ces;
        }
        if (!PIVA_ces.trim().equals("") && !PIVA_ces.trim().equals("0") && !PIVA_ces.trim().equals("00000000000")) {
            PIVA_cess = PIVA_ces;
        }

        String data = "---";
        // The date at 1875..1883 is stored day first, like the other dates read from recordR_Q,
        // and prints as DD/MM/YYYY.
        if (!(recQ.substring(1875, 1883)).equals("00000000") && !(recQ.substring(1875, 1883)).trim().equals("") && !(recQ.substring(1875, 1883)).trim().equals("0")) {
            data = new StringBuffer(recQ.substring(1875, 1877)).append("/").append(recQ.substring(1877, 1879)).append("/").append(recQ.substring(1879, 1883)).toString();
        }

        vettRighe.addElement(new StringBuffer("Codice fiscale  : ").append(CF_cess).toString());
        vettRighe.addElement(new StringBuffer("Partita IVA     : ").append(PIVA_cess).toString());
        vettRighe.addElement(new StringBuffer("Data dell'operazione straordinaria : ").append(data).toString());
        return vettRighe;
    }
    //------------------------------------------------------------------------------------------------
    private String getParametri() {
        //	presenza parametri
        String parametri = "";
        // Only U models with the byte at 96 set to "1" get the text; all others get "".
        if ((recordR_Q.substring(96, 97)).equals("1") && (recordR_Q.substring(27, 30)).startsWith("U")) {
            parametri = "allegati alla dichiarazione";
        }
        return parametri;
    }
    //------------------------------------------------------------------------------------------------
    private String getPerimp() {
        //  periodo di imposta
        String data = "";
        // IVC returns the raw four characters at 403..407 with no label. Other models need both
        // the start date (403..411) and the end date (411..419) to be non-blank and non-zero.
        if (recordR_Q.substring(27, 30).equals("IVC")) {
            if (!(recordR_Q.substring(403, 407)).trim().equals("") && !(recordR_Q.substring(403, 407)).trim().equals("0000")) {
                data = recordR_Q.substring(403, 407);
            }
        } else {
            if (!(recordR_Q.substring(403, 411)).trim().equals("") && !(recordR_Q.substring(403, 411)).trim().equals("00000000")) {
                if (!(recordR_Q.substring(411, 419)).trim().equals("") && !(recordR_Q.substring(411, 419)).trim().equals("00000000")) {
                    // Both dates are stored year first and printed as DD/MM/YYYY:
                    // "2002010120021231" gives " Periodo di imposta: 01/01/2002 - 31/12/2002".
                    data = new StringBuffer(" Periodo di imposta: ").append(recordR_Q.substring(409, 411)).append("/").append(recordR_Q.substring(407, 409)).append("/").append(recordR_Q.substring(403, 407)).append(" - ").append(recordR_Q.substring(417, 419)).append("/").append(recordR_Q.substring(415, 417)).append("/").append(recordR_Q.substring(411, 415)).toString();
                }
            }
        }
        return data;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getPresentazione() {
        //	presentazione dichiarazione
        Vector vettRighe = new Vector();
        // Two lines come first in every case: intermediary tax code and commitment date, each
        // defaulting to "---". The optional lines for the flags at 133 and 134 follow.
        String recQ = recordR_Q;
        String impegno = "---";
        String data = "---";
        if (!(recQ.substring(117, 133)).trim().equals("") && !(recQ.substring(117, 133)).trim().equals("0000000000000000") && !(recQ.substring(117, 133)).trim().equals("0")) {
            impegno = (recQ.substring(117, 133)).trim();
        }
        // The date source depends on the byte at 54. "1" and "4" read 177..185, "2" reads 68..76
        // and "3" reads 65..73; any other value keeps "---".
        if (!(recQ.substring(54, 55)).trim().equals("1") && !(recQ.substring(54, 55)).trim().equals("4")) {
            if ((recQ.substring(54, 55)).trim().equals("2")) {
                if (!(recQ.substring(68, 76)).trim().equals("") && !(recQ.substring(68, 76)).trim().equals("00000000") && !(recQ.substring(68, 76)).trim().equals("0")) {
                    data = new StringBuffer(recQ.substring(68, 70)).append("/").append(recQ.substring(70, 72)).append("/").append(recQ.substring(72, 76)).toString();

                }
                if (!(recQ.substring(55, 80)).trim().equals("")) {
                    recQ.substring(55, 80).trim();

                }
            } else if ((recQ.substring(54, 55)).trim().equals("3")) {
                if (!(recQ.substring(65, 73)).trim().equals("") && !(recQ.substring(65, 73)).trim().equals("00000000") && !(recQ.substring(65, 73)).trim().equals("0")) {
                    data = new StringBuffer(recQ.substring(65, 67)).append("/").append(recQ.substring(67, 69)).append("/").append(recQ.substring(69, 73)).toString();
                }
                if (!(recQ.substring(55, 73)).trim().equals("")) {
                    recQ.substring(55, 73).trim();
                }
            }
        } else { // media
            if (!(recQ.substring(177, 185)).trim().equals("") && !(recQ.substring(177, 185)).trim().equals("00000000") && !(recQ.substring(177, 185)).trim().equals("0")) {
                data = new StringBuffer(recQ.substring(177, 179)).append("/").append(recQ.substring(179, 181)).append("/").append(recQ.substring(181, 185)).toString();
            }
        }

        String correttivaNei = "";
        String correttivaFuori = "";
        String madraR = "";
        if ((recQ.substring(133, 134)).equals("1")) {
            correttivaNei = "Dichiarazione predisposta dal contribuente";
        }
        if ((recQ.substring(134, 135)).equals("1")) {
            correttivaFuori = "Dichiarazione predisposta dal soggetto che la trasmette";
        }
        if ((recQ.substring(188, 189)).equals("1")) {
            madraR = "madre";
        }
        vettRighe.addElement(new StringBuffer("Codice fiscale dell'intermediario: ").append(impegno).toString());
        vettRighe.addElement(new StringBuffer("Data dell'impegno: ").append(data).toString());
        if (!correttivaNei.equals("")) {
            vettRighe.addElement(correttivaNei);
        }
        if (!correttivaFuori.equals("")) {
            vettRighe.addElement(correttivaFuori);
        }
        return vettRighe;
    }
    //------------------------------------------------------------------------------------------------
    private String getProgDelegato() {
        //  prog delegato
        String prog = "";
        // Raw three-character progressives from recordP: delegate here, user in getProgUtente.
        prog = recordP.substring(161, 164);
        return prog;
    }
    //------------------------------------------------------------------------------------------------
    private String getProgUtente() {
        //	prog utente
        String prog = "";
        prog = recordP.substring(79, 82);
        return prog;
    }
    //------------------------------------------------------------------------------------------------
    private String getProtocollo() {
        //	protocollo
        String protocollo = "";
        // The first 17 characters are the protocol. Its first six characters give the date,
        // printed in reverse pairs with "20" added: "030415…" gives "15/04/2003".
        String protTemp = recordR_Q.substring(0, 17);
        String progressivoTemp = recordR_Q.substring(32, 38);
        String dataform = new StringBuffer((protTemp.substring(4, 6))).append("/").append((protTemp.substring(2, 4))).append("/20").append((protTemp.substring(0, 2))).toString();

        // Only records of type "R", the character at 17, get the progressive from 32..38 and a
        // date. The byte at 54 being 2, 3 or 4 selects "trasmessa", any other value "presentata";
        // other record types return the bare 17 characters.
        if (recordR_Q.substring(17, 18).equals("R")) {
            if ((recordR_Q.substring(54, 55).trim()).equals("2") || (recordR_Q.substring(54, 55).trim()).equals("3") || (recordR_Q.substring(54, 55).trim()).equals("4")) //media
            {
                protocollo = new StringBuffer(protTemp).append(" - ").append(progressivoTemp).append("  trasmessa il ").append(dataform).toString();
            } else {
                protocollo = new StringBuffer(protTemp).append(" - ").append(progressivoTemp).append("  presentata il ").append(dataform).toString();
            }
        } else {
            protocollo = protTemp;
        }
        return protocollo;
    }
    //------------------------------------------------------------------------------------------------
    private String getQuadri(String descrizioneQuadri) {
        // Loads the named table, then tests each row against recordR_Q. Row characters 0..4 and
        // 4..8 are a start and end offset, and the rest is a label. The label joins the result,
        // followed by a space, when the record slice trims to "1". With a missing file or no
        // matching rows the result is "".
        String valoriQuadri = "";
        leggiQuadri(descrizioneQuadri);
        int inx = 0;
        String comodo = "";
        String comodo2 = "";
        int primaC = 0;
        for (inx = 0; inx < tabellaQuadri.size(); inx++) {
            String riga = tabellaQuadri.elementAt(inx).toString();
            // Offsets are parsed as decimal integers; a row whose first eight characters are not
            // digits makes Integer.valueOf throw NumberFormatException. Example: a row
            // "00950096AC" tests characters 95..96 and adds "AC ".
            int a = Integer.valueOf(riga.substring(0, 4)).intValue();
            int b = Integer.valueOf(riga.substring(4, 8)).intValue();
            if ((recordR_Q.substring(a, b)).trim().equals("1")) {
                comodo2 = "";
                // For model 730 the last character of each row is a marker removed from the label.
                // The first flagged row marked "C" is prefixed with "$", and later ones are not.
                if (recordR_Q.substring(27, 30).equals("730")) {
                    comodo = riga.substring(8, riga.length() - 1);
                    if ((riga.substring(riga.length() - 1)).equals("C")) {
                        if (primaC == 0) //prendo solo la prima lettera
                        {
                            comodo2 = "$";
                            primaC = 1;
                        }
                    }
                } else {
                    comodo = riga.substring(8);
                }
                valoriQuadri = new StringBuffer(valoriQuadri).append(comodo2).append(comodo).append(" ").toString();
            }
        }
        return valoriQuadri;
    }
    //------------------------------------------------------------------------------------------------
    private String getQuadri_IRAP() {
        //	quadri IRAP
        String quadri = "Quadri IRAP assenti";
        if ((recordR_Q.substring(481, 482)).equals("1")) {
            quadri = "Quadri IRAP presenti";
        }
        return quadri;
    }
    //------------------------------------------------------------------------------------------------
    private String getQuadro_AC() {
        //	quadro AC
        String AC = "Quadro AC assente";
        // Presence comes from the byte at 95. getDatiCont adds the AC section when byte 94 is "1"
        // or byte 95 is non-blank.
        if ((recordR_Q.substring(95, 96)).equals("1")) {
            AC = "Quadro AC presente";
        }

        return AC;
    }
    //------------------------------------------------------------------------------------------------

    private String getQuadro_SO() {
        //	quadro SO
        String SO = "Casella quadro SO: NO";
        // Only the character "1" at 91 gives "SI".
        if ((recordR_Q.substring(91, 92)).equals("1")) {
            SO = "Casella quadro SO: SI";
        }
        return SO;
    }
    //------------------------------------------------------------------------------------------------

    private String getQuadro_VO() {
        //	quadro VO
        String vo = "Quadro VO assente";
        // Only the character "1" at 92 reports the quadro as present.
        if ((recordR_Q.substring(92, 93)).equals("1")) {
            vo = "Quadro VO presente";
        }

        return vo;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getRiscontroDich() {
        //	riscontro id dich
        Vector vettRighe = new Vector();
        String IdCont = "";
        String Id4 = "";
        // Two 20-character identifiers from recordP, trimmed, returned in this order as a
        // two-element vector; getRiscontroRic does the same at 613..653.
        IdCont = recordP.substring(573, 593).trim();
        Id4 = recordP.substring(593, 613).trim();
        vettRighe.addElement(IdCont);
        vettRighe.addElement(Id4);
        return vettRighe;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getRiscontroRic() {
        //	riscontro id ric
        Vector vettRighe = new Vector();
        String IdC = "";
        String Id5 = "";
        IdC = recordP.substring(613, 633).trim();
        Id5 = recordP.substring(633, 653).trim();
        vettRighe.addElement(IdC);
        vettRighe.addElement(Id5);
        return vettRighe;
    }

    //------------------------------------------------------------------------------------------------
    private String getScelta() {
        //	scelta
        String Scelta = "non espressa";

        // The checks are chained with else, so the first flag set among 1877..1883 wins and later
        // flags are ignored.
        String otto = "";
        if ((recordR_Q.substring(1877, 1878)).equals("1")) {
            otto = "Stato";
        } else if ((recordR_Q.substring(1878, 1879)).equals("1")) {
            otto = "Chiesa cattolica";
        } else if ((recordR_Q.substring(1879, 1880)).equals("1")) {
            otto = "Unione Chiese cristiane avventiste del 7\u00b0 giorno";
        } else if ((recordR_Q.substring(1880, 1881)).equals("1")) {
            otto = "Assemblee di Dio in Italia";
        } else if ((recordR_Q.substring(1881, 1882)).equals("1")) {
            otto = "Unione delle Chiese Metodiste e Valdesi";
        } else if ((recordR_Q.substring(1882, 1883)).equals("1")) {
            otto = "Chiesa Evangelica Luterana in Italia";
        } else if ((recordR_Q.substring(1883, 1884)).equals("1")) {
            otto = "Unione Comunita' Ebraiche Italiane";
        }
        // When the user type at 60..63 is "X10", or the delegate code at 145..161 starts with
        // "2000", only whether a choice exists is shown. Otherwise the chosen name, or "non
        // espressa", is shown.
        if (((recordP.substring(60, 63)).equals("X10")) || ((recordP.substring(145, 161).trim()).startsWith("2000"))) {
            if (!otto.trim().equals("")) {
                Scelta = "espressa";
            } else {
                Scelta = "non espressa";
            }
        } else {
            if (!otto.trim().equals("")) {
                Scelta = otto;
            }
        }
        return Scelta;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getSegnal() {
        //	segnalazioni
        Vector vettRighe = new Vector();
        // Each flag byte that holds "1" adds one line, in fixed order; bytes holding anything else
        // add nothing.
        String recQ = recordR_Q;
        String motivaz = "";

        if ((recQ.substring(549, 550)).equals("1")) {
            vettRighe.addElement("   - dichiarazione congiunta");
        }

        // The non-conformity lines need byte 556 set or a record of type "Q". Byte 559 then picks
        // the "confermata dall'utente" wording; a Q record with neither flag adds nothing here.
        if (((recQ.substring(556, 557)).equals("1")) || (recordR_Q.substring(17, 18).equals("Q"))) {
            if ((recQ.substring(559, 560)).equals("1")) //confermato
            {
                vettRighe.addElement("   - dichiarazione non conforme alle specifiche anche se confermata dall'utente");
            } else if ((recQ.substring(556, 557)).equals("1")) //non confermato
            {
                vettRighe.addElement("   - dichiarazione non conforme alle specifiche");
            }
        }
        // An R record with byte 559 set also gets "dichiarazione confermata", so with 556 set as
        // well both lines appear.
        if ((recQ.substring(559, 560)).equals("1")) {
            if (recordR_Q.substring(17, 18).equals("R")) //confermato
            {
                vettRighe.addElement("   - dichiarazione confermata");
            }
        }

        if ((recQ.substring(543, 544)).equals("1")) {
            vettRighe.addElement("   - dichiarazione presentata da soggetto non residente");
        }

        if ((recQ.substring(560, 561)).equals("1")) {
            vettRighe.addElement("   - dichiarazione trasmessa in via sperimentale");
        }

        if ((recQ.substring(564, 565)).equals("1")) {
            vettRighe.addElement("   - dichiarazione con formato errato");
        }
        if ((recQ.substring(565, 566)).equals("1")) {
            vettRighe.addElement("   - dichiarazione con il modello contenuto nel protocollo errato");
        }
        if ((recQ.substring(566, 567)).equals("1")) {
            vettRighe.addElement("   - dichiarazione con incoerenza nei dati dichiarati");
        }
        if ((recQ.substring(567, 568)).equals("1")) {
            vettRighe.addElement("   - comunicazione situazioni particolari");
        }
        if ((recQ.substring(576, 577)).equals("1")) {
            vettRighe.addElement("   - dichiarazione smarrita");
        }

        // The supply number from recordP 445..449 goes through allineaNumero and trim, which drops
        // leading zeros: "0003" prints as "3".
        if ((recQ.substring(555, 556)).equals("1")) {
            motivaz = "           ";
            motivaz = allineaNumero((recordP.substring(445, 449)).trim(), 8);
            vettRighe.addElement(new StringBuffer("\n I dati ricevuti sono parziali in quanto si e' optato per la trasmissione della\n dichiarazione suddivisa in piu' parti.\n La presente ricevuta si riferisce alla fornitura n. ").append(motivaz.trim()).append(".").toString());
        }

        // The replacement-declaration paragraph, when present, is always the last element.
        String sostiv = controllaSostitutiva();
        if (!sostiv.trim().equals("")) {
            vettRighe.addElement(sostiv);
        }

        return vettRighe;
    }
    //------------------------------------------------------------------------------------------------
    private String getStudiSettore() {
        //	presenza studi di settore
        String studi = "";
        // Only U models with the byte at 479 set to "1" get the text; all others get "".
        if ((recordR_Q.substring(479, 480)).equals("1") && (recordR_Q.substring(27, 30)).startsWith("U")) {
            studi = "allegati alla dichiarazione";
        }
        return studi;
    }
    //------------------------------------------------------------------------------------------------
    private String getTipoDelegato() {
        //  tipo delegato
        String tipo = "";
        // Raw two-character delegate type at 143..145 of recordP; getTipoUtente returns the three
        // characters at 60..63, which getScelta also compares.
        tipo = recordP.substring(143, 145);
        return tipo;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getTipoDich() {
        //  tipo dichiarazione
        String correttiva = "NO";
        // Collects the flags, then returns lines depending on the model: two for IVA, three for
        // IVC, three for 77x, six for U models and none for others. Each flag prints "SI" only for
        // the character "1".
        String correttEcce = "NO";
        if ((recordR_Q.substring(1856, 1857)).equals("1")) {
            correttiva = "SI";
        }
        String integrativa = "NO";
        if ((recordR_Q.substring(548, 549)).equals("1")) {
            integrativa = "SI";
        }

        // For IVC any non-zero value at 89..91 prints "SI"; other models print the trimmed value
        // itself.
        if (!(recordR_Q.substring(89, 91)).trim().equals("") && !(recordR_Q.substring(89, 91)).trim().equals("0") && !(recordR_Q.substring(89, 91)).trim().equals("00")) {
            {
                if ((recordR_Q.substring(27, 30)).startsWith("IVC")) {
                    correttEcce = "SI";
                } else {
                    correttEcce = (recordR_Q.substring(89, 91)).trim();
                }
            }

        }

        boolean sosTit = false;
        // Same non-empty test on 207..230 as controllaSostitutiva. When it passes, the correttiva
        // and integrativa lines carry the word "parziale".
        if (!(recordR_Q.substring(207, 230)).trim().equals("") && !(recordR_Q.substring(207, 230)).trim().equals("0") && !(recordR_Q.substring(207, 230)).trim().equals("00000000000000000000000")) {
            sosTit = true;
        }
        String redditi = "NO";
        String irap = "NO";
        String iva = "NO";
        String ordinario770 = "NO";
        String moduloRW = "NO";
        String vo = "NO";
        String ac = "NO";
        String beni = "NO";
        String parametri = "NO";
        String sd = "NO";
        String contabSeparata = "NO";
        String gruppoIva = "NO";
        if ((recordR_Q.substring(374, 375)).trim().equals("1")) {
            contabSeparata = "SI";
        }
        if ((recordR_Q.substring(561, 562)).trim().equals("1")) {
            gruppoIva = "SI";
        }

        if ((recordR_Q.substring(544, 545)).trim().equals("1")) {
            redditi = "SI";
        }
        if ((recordR_Q.substring(545, 546)).trim().equals("1")) {
            irap = "SI";
        }
        if ((recordR_Q.substring(546, 547)).trim().equals("1")) {
            iva = "SI";
        }
        if ((recordR_Q.substring(547, 548)).trim().equals("1")) {
            ordinario770 = "SI";
        }
        if ((recordR_Q.substring(1876, 1877)).trim().equals("1")) {
            moduloRW = "SI";
        }
        if ((recordR_Q.substring(91, 92)).trim().equals("1")) {
            vo = "SI";
        }
        if ((recordR_Q.substring(548, 549)).trim().equals("1")) {
            beni = "SI";
        }
        if ((recordR_Q.substring(94, 95)).trim().equals("1")) {
            ac = "SI";
        }
        if ((recordR_Q.substring(93, 94)).trim().equals("1")) {
            parametri = "SI";
        }
        if ((recordR_Q.substring(97, 98)).trim().equals("1")) {
            sd = "SI";
        }

        String studiSettore = "NO";
        if ((recordR_Q.substring(542, 543)).equals("1")) {
            studiSettore = "SI";
        }

        Vector vettRighe = new Vector();
        if ((recordR_Q.substring(27, 30)).equals("IVA")) {
            vettRighe.addElement(new StringBuffer("Dichiarazione correttiva nei termini : ").append(correttiva).toString());
            vettRighe.addElement(new StringBuffer("Dichiarazione integrativa : ").append(integrativa).toString());
        } else if ((recordR_Q.substring(27, 30)).startsWith("IVC")) {
            // IVC prints separate-accounting, exceptional-events and VAT-group lines only.
            vettRighe.addElement(new StringBuffer("Contabilita' separata     : ").append(contabSeparata).toString());
            vettRighe.addElement(new StringBuffer("Eventi eccezionali        : ").append(correttEcce).toString());
            vettRighe.addElement(new StringBuffer("Comunicazione di societa' aderente ad un gruppo IVA : ").append(gruppoIva).toString());
        } else if ((recordR_Q.substring(27, 30)).startsWith("77")) { //dichiarazione sostitutiva
            if (sosTit) {
                vettRighe.addElement(new StringBuffer("Dichiarazione correttiva nei termini \"parziale\" : ").append(correttiva).toString());
            } else {
                vettRighe.addElement(new StringBuffer("Dichiarazione correttiva nei termini : ").append(correttiva).toString());
            }
            if (sosTit) {
                vettRighe.addElement(new StringBuffer("Dichiarazione integrativa \"parziale\" : ").append(integrativa).toString());
            } else {
                vettRighe.addElement(new StringBuffer("Dichiarazione integrativa : ").append(integrativa).toString());
            }
            vettRighe.addElement(new StringBuffer("Eventi eccezionali        : ").append(correttEcce).toString());
        } else if ((recordR_Q.substring(27, 30)).startsWith("U")) {
            // U models print section flags on one line, then the RW/VO/AC line, the sector-studies
            // line and the three declaration-type lines.
            vettRighe.addElement(new StringBuffer("Redditi  : ").append(redditi).append("   Irap: ").append(irap).append("   IVA: ").append(iva).append("   770 Ordinario: ").append(ordinario770).toString());
            String op1;
            // U60 leaves Modulo RW off this line, matching getDatiCont, which never adds the W
            // section for U60.
            if (!((recordR_Q.substring(27, 30)).trim()).equals("U60")) {
                op1 = new StringBuffer("Modulo RW: ").append(moduloRW).append("   ").append("Quadro VO: ").append(vo).append("   ").toString();
            } else {
                op1 = new StringBuffer("Quadro VO: ").append(vo).append("   ").toString();
            }
            vettRighe.addElement(new StringBuffer(op1).append("Quadro AC: ").append(ac).toString());
            vettRighe.addElement(new StringBuffer("Studi di settore: ").append(studiSettore).append("   Parametri: ").append(parametri).toString());

            if (sosTit) {
                vettRighe.addElement(new StringBuffer("Dichiarazione correttiva nei termini \"parziale\" : ").append(correttiva).toString());
            } else {
                vettRighe.addElement(new StringBuffer("Dichiarazione correttiva nei termini : ").append(correttiva).toString());
            }
            if (sosTit) {
                vettRighe.addElement(new StringBuffer("Dichiarazione integrativa \"parziale\" : ").append(integrativa).toString());
            } else {
                vettRighe.addElement(new StringBuffer("Dichiarazione integrativa : ").append(integrativa).toString());
            }
            vettRighe.addElement(new StringBuffer("Eventi eccezionali        : ").append(correttEcce).toString());
        }
        return vettRighe;
    }
    //------------------------------------------------------------------------------------------------
    private Vector getTipoDichCondono() {
        //  tipo dichiarazione
        String riservata = "NO";
        // Two lines in every case, from bytes 544 and 545. DEP models add two more from bytes 546
        // and 547.
        String redd = "NO";
        String modinteg = "NO";
        String anno02 = "NO";

        if ((recordR_Q.substring(544, 545)).trim().equals("1")) {
            riservata = "SI";
        }
        if ((recordR_Q.substring(545, 546)).trim().equals("1")) {
            redd = "SI";
        }

        Vector vettRighe = new Vector();
        vettRighe.addElement(new StringBuffer("Dichiarazione riservata: ").append(riservata).toString());
        vettRighe.addElement(new StringBuffer("Integrazione redditi da partecipazione: ").append(redd).toString());
        if ((recordR_Q.substring(27, 30)).startsWith("DEP")) {
            if ((recordR_Q.substring(546, 547)).trim().equals("1")) {
                modinteg = "SI";
            }
            if ((recordR_Q.substring(547, 548)).trim().equals("1")) {
                anno02 = "SI";
            }
	           vettRighe.addElement(new StringBuffer("Dichiarazione modificativa: ").append(modinteg).toString());
  	         vettRighe.addElement(new StringBuffer("Anno 2002: ").append(anno02).toString());
        }
        return vettRighe;
    }
    //------------------------------------------------------------------------------------------------
    private String getTipoUtente() {
        //	tipo utente
        String tipoUt = "";
        // Raw three characters at 60..63; getScelta compares the same slice with "X10".
        tipoUt = recordP.substring(60, 63);
        return tipoUt;
    }
    //------------------------------------------------------------------------------------------------
    private String getVersioneControllo() {
        //	versione e data software di controllo
        String v = "";
        // Each two-digit part is parsed to an int so leading zeros drop: "01","02","03" give
        // "1.2.3". The date at 474..482 is printed DD/MM/YYYY, and a non-numeric part throws
        // NumberFormatException.
        String expFile = new StringBuffer(String.valueOf(Integer.valueOf(recordP.substring(468, 470)).intValue())).append(".").append((Integer.valueOf(recordP.substring(470, 472)).intValue())).append(".").append((Integer.valueOf(recordP.substring(472, 474)).intValue())).append(" del ").append(recordP.substring(474, 476)).append("/").append((recordP.substring(476, 478))).append("/").append((recordP.substring(478, 482))).toString();

        v = expFile;
        return v;
    }
    //------------------------------------------------------------------------------------------------
    private String getVersioneControlloDic() {
        //	versione e data software di controllo o
        String v = "";
        // Only the character "1" at 482 of recordP selects the "controllo" wording; anything else
        // gives "compilazione".
        if (recordP.substring(482, 483).equals("1")) {
            v = "Versione e data del software di controllo";
        } else {
            v = "Versione e data del software di compilazione";
        }
        return v;
    }

    //------------------------------------------------------------------------------------------------
    private Vector getVisto() {
        //controllo su visto
        Vector vettRighe = new Vector();
        // Two lines: the CAF or professional code from 189..205 ("---" when blank), then visto
        // (205) and firma (206), each "SI" only for "1".
        String recQ = recordR_Q;
        String CAF = "---";
        String visto = "NO";
        String firma = "NO";
        if (!recQ.substring(189, 205).trim().equals("")) {
            CAF = recQ.substring(189, 205).trim();
        }
        if ((recQ.substring(206, 207)).equals("1")) {
            firma = "SI";
        }
        if ((recQ.substring(205, 206)).equals("1")) {
            visto = "SI";
        }

        vettRighe.addElement(new StringBuffer("Responsabile C.A.F. o professionista: ").append(CAF).toString());
        vettRighe.addElement(new StringBuffer("Visto : ").append(visto).append("                     Firma : ").append(firma).toString());
        return vettRighe;
    }

    //------------------------------------------------------------------------------------------------
    private String leggiDiagn(String tabella, String stringa) {
        // Gets the decoder for the given table (getIrreg passes the model code) and returns the
        // trimmed decoded text. DD keeps the last decoder obtained.
        String diagn = "";
        try {
            DD = DiaDecoder.getInstance(tabella);
            diagn = DD.decodificaDiagnostico(stringa).trim();
        } catch (IOException ioe) {
            // Any failure is printed and "" is returned, which getIrreg turns into the single
            // "ERRORE" line.
            ioe.printStackTrace();
        } catch (Exception e) {
            System.out.println(new StringBuffer("Exception : ").append(e.getMessage()).toString());
            e.printStackTrace();
        }

        return diagn;
    }

    //------------------------------------------------------------------------------------------------
    private void leggiQuadri(String quadro) {
        // Every call discards the previous table. The file name comes from characters 3..5 of the
        // table name: "IVA03C" reads quadri03.txt. The file sits under CurrentDirectory.getRoot()
        // plus "prog", followed by a separator, for call type "E", and directly under the root
        // after a separator otherwise.
        tabellaQuadri = new Vector();
        String nomeFile = "";
        if (tipoChiamata.equals("E")) {
            nomeFile = new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog").append(FS).append("quadri").append(quadro.substring(3, 5)).append(".txt").toString();
        } else {
            nomeFile = new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append(FS).append("quadri").append(quadro.substring(3, 5)).append(".txt").toString();
        }

        // A missing file returns at once with an empty table, so getQuadri yields "".
        File C = new File(nomeFile);
        boolean esiste = C.exists();
        if (esiste == false) {
            return;
        }

        try {
            BufferedReader br = null;
            br = new BufferedReader(new FileReader(nomeFile));
            // An empty file also leaves the table empty.
            String linea = br.readLine();
            if (linea == null) {
                br.close();
                return;
            }
            long id = 0;
            String riga = "";

            String altro = "xxxxxx";
            String altro2 = "xxxxxx";

            while (linea != null) {
                // A row is kept when its first six characters equal the table name. The rest of
                // the row, trimmed, is what getQuadri parses. A line shorter than six characters
                // is skipped.
                if (linea.startsWith(quadro) || linea.startsWith(altro) || linea.startsWith(altro2)) {
                    // id counts kept rows but nothing reads it.
                    id = id + 1;
                    riga = linea.substring(6).trim();
                    tabellaQuadri.addElement(riga);
                }
                linea = br.readLine();
            }
            br.close();

        } catch (Throwable e) {
        }

    }
    //------------------------------------------------------------------------------------------------
    private String quadriUni(String a, String tipo) {
        String quadri = "";
        String valori = "";

        Vector quadriM = new Vector();
        quadriM.removeAllElements();
        if (!valori.equals("")) {
            if (valori.trim().length() > 64) {
                quadriM = contaCaratteri(valori.trim(), 64);
            } else {
                quadriM.addElement(valori);
            }
        } else {
            quadriM.addElement("non esistono quadri compilati");
        }
        for (int a1 = 0; a1 < quadriM.size(); a1++) {
            if (a1 == 0) {
                quadri = new StringBuffer(quadri).append(" Quadri compilati  : ").append(((quadriM.elementAt(a1)).toString())).append("\n").toString();
            } else {
                quadri = new StringBuffer(quadri).append("                     ").append(((quadriM.elementAt(a1)).toString())).append("\n").toString();
            }
        }
        return quadri;
    }
    //------------------------------------------------------------------------------------------------

    private void setAster(boolean aster) {
        // Only getIrreg calls this.
        asterisco = aster;
    }
    //------------------------------------------------------------------------------------------------

    public void setDatiContUnico(String tipo) {
        // Must run before getDatiContUnico or the QUADRI_*_UNI keys of getDato, which read
        // tipoUnico.
        tipoUnico = tipo;
    }
    //------------------------------------------------------------------------------------------------
    public void setRecordP(String record) {
        // Stores the reference as given, with no length check.
        recordP = record;
    }
    //------------------------------------------------------------------------------------------------
    public void setRecordR_Q(String record) {
        // Stores the reference as given, with no length check. Getters that slice past its end
        // throw StringIndexOutOfBoundsException.
        recordR_Q = record;
    }
    //------------------------------------------------------------------------------------------------
    public void setTipoChiamata(String tipo) {
        // Stores the call type. "E" and "I" are the values the getters compare; any other value
        // takes their default branches.
        tipoChiamata = tipo;
    }
}
