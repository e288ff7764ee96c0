/*
 * Turns two fixed-width records, an attestation and a declaration, into the printable text of a
 * filing receipt, reading every value at fixed character positions. Field ranges quoted as 27-30
 * are substring begin and end, end excluded. getTesto drives the flow: it checks the record
 * version, sets the model heading, builds the frontispiece with the builder that matches the model
 * code at 27-30, then appends the receipt body to the TestoRiga buffer through addRiga. The body
 * lists filled-in sections from lookup files loaded by leggiQuadri, data codes checked against
 * LeggiCodici, error slots decoded by getSegnalazioni and the declaration's option flags. Several
 * fields are static and so shared by every instance: the continuation headers handed to
 * SectionSeparator for pagination, the print options and the file version.
 */
package talvalix.V9TJR000.ricevute;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

import talvalix.V9TJG000.generale.VersioneApplicazione;
import talvalix.V9TJU000.utility.CurrentDirectory;
import talvalix.V9TJU000.utility.SectionSeparator;

/**
 * Creazione della ricevuta di presentazione.
 */
public class Ricevuta00 {

    /**
     * Rows of the section lookup file for one table code, each stored as the text after its
     * six-character prefix. leggiQuadri replaces it on every call and getQuadri reads it straight
     * after, so it only ever holds the last table loaded.
     */
    private Vector tabellaQuadri;

    private static String FS = File.separator;

    /**
     * Continuation headers for pagination, static and so shared by every instance. getTesto
     * replaces it with a new vector and the setSubHeader methods append to it. After pagination it
     * is reset to two null entries, which is then what getSubHeader returns.
     */
    protected static Vector subHeader = new Vector();

    /**
     * Static companion of subHeader: each setSubHeader method adds Integer 2 here next to its
     * header, so both vectors keep the same length when they are passed together to
     * SectionSeparator. It is null until the first getTesto call creates it.
     */
    protected static Vector daPagH2 = null;

    /**
     * Last header text built by setSubHeader; the frontispiece variant leaves it unchanged.
     */
    protected static String subHeader2 = "";

    /**
     * Two-line page heading set by setTestataGenerale, starting with a format marker; it is empty
     * until that method runs.
     */
    public String testataGenerale = "";

    /**
     * Static two-element copy of the heading without the leading marker. setTestataGenerale
     * rebuilds it in place and getTestataGenerale returns it, so every instance sees the latest
     * one.
     */
    private static Vector vTestataGenerale = new Vector();

    /**
     * Model label written by setTestataGenerale and printed by getSezione1, so it must be set for
     * the current record before any section header is built.
     */
    private String modello = "";

    /**
     * Set by getSegnalazioni when a section 1 error slot carries the repetition marker. Each
     * getSegnalazioni call clears it first, so it only describes the most recent call.
     */
    protected boolean aster = false;

    /**
     * Application version that controllaVersione reads from VersioneApplicazione.
     */
    protected String versioneAppl = "";

    /**
     * Version field of the last attestation that passed the model check in controllaVersione.
     * Because it is static, getVersioneRicevutaFile returns the value from whichever instance
     * checked last.
     */
    protected static String versioneFile = "";

    /**
     * Lines counted by the one-argument addRiga since the last form feed; getTesto sets it back to
     * zero at the start of each receipt.
     */
    protected int ctrRighe = 0;

    protected int ctrRigheApp = 0;

    /**
     * Buffer that holds the receipt body. getTesto creates a new one on each call, so addRiga
     * throws NullPointerException on an instance where getTesto has not yet run.
     */
    protected StringBuffer TestoRiga;

    /**
     * Optional print switches set through setVOpzioni. Element 0 (a Boolean) enables the
     * frontispiece and element 1 enables the receipt body; when the vector is null both are on. It
     * is static, so one setting applies to every instance.
     */
    protected static Vector VOpzioni = null;

    /**
     * Relative file name for the temporary file written before pagination. It therefore lands in
     * the process's working directory and is overwritten on each paginated receipt.
     */
    private String fileNamePrint = "ftstam";

    /**
     * Appends the text and updates ctrRighe. While a form feed still lies ahead, each step resets
     * the counter before it consumes the next newline. So a text that contains a form feed leaves
     * ctrRighe equal to the newlines after the last form feed, and a text without one adds all its
     * newlines to the running count. Example: a, newline, b, form feed, c, newline, d, newline
     * counts 1, is reset and counts 1 again, then ends at 2.
     */
    public void addRiga(String sRiga) {
	int fim = 0;
	String sRigaX = sRiga;
	while (fim == 0) {
	    if (sRigaX.indexOf("\f") != -1)
		ctrRighe = 0;
	    if (sRigaX.indexOf("\n") != -1) {
		ctrRighe++;
		sRigaX = sRigaX.substring(sRigaX.indexOf("\n") + 1);
	    } else {
		fim = 1;
	    }
	}
	// The original sRiga is appended; only the working copy sRigaX is used up by the count.
	TestoRiga.append(sRiga);
    }

    /**
     * Appends the text as it is, without updating ctrRighe, and never reads the mode argument.
     * getTesto uses this variant for most lines, so ctrRighe only reflects the few lines added
     * through the one-argument form.
     */
    public void addRiga(String sRiga, int iModoStampa) {
	TestoRiga.append(sRiga);
    }

    /**
     * Counts the same way as addRiga but starts from zero and changes no state. The result is the
     * number of newlines after the last form feed, or all the newlines when there is none.
     * Example: x, newline, form feed, y, newline returns 1; x, newline, y, newline returns 2.
     */
    public int aggiornaContatoreRiga(String sRiga) {
	int ctrRigheDaRitornare = 0;
	int fim = 0;
	String sRigaX = sRiga;
	while (fim == 0) {
	    if (sRigaX.indexOf("\f") != -1)
		ctrRigheDaRitornare = 0;
	    if (sRigaX.indexOf("\n") != -1) {
		ctrRigheDaRitornare += 1;
		sRigaX = sRigaX.substring(sRigaX.indexOf("\n") + 1);
	    } else {
		fim = 1;
	    }
	}
	return ctrRigheDaRitornare;
    }

    /**
     * Splits a name longer than maxLen into two parts, cutting at the last space that leaves the
     * first part no longer than maxLen; the second part is not checked against maxLen. It returns
     * an empty vector when d already fits, so callers only call it for longer text. Example: "ALFA
     * BETA GAMMA DELTA" (21 characters) with maxLen 12 cuts the working copy to "ALFA BETA GAMMA"
     * (15), then to "ALFA BETA" (9), and returns "ALFA BETA" and "GAMMA DELTA".
     */
    private Vector aggiustaDenom(String d, int maxLen) {
	Vector vRet = new Vector();
	int i = 0;
	int fine = 0;
	if (d.length() > maxLen) {
	    String sD = d;
	    // sD is always a prefix of d, so the space index i found in sD is also the cut position in
	    // d.
	    while ((sD.length() > maxLen) && (fine == 0)) {
		i = sD.lastIndexOf(" ");
		// senza spazi la denominazione viene spezzata alla lunghezza massima
		if (i == -1) {
		    // When the prefix has no space left, d is cut hard at maxLen: the first maxLen
		    // characters, then all the rest.
		    vRet.addElement(d.substring(0, maxLen));
		    vRet.addElement(d.substring(maxLen));
		    fine = 1;
		} else {
		    sD = sD.substring(0, i);
		}
	    }
	    // The second part starts after the space at index i, so that space is dropped.
	    if (fine == 0) {
		vRet.addElement(sD);
		vRet.addElement(d.substring(i + 1));
	    }
	}
	return vRet;
    }

    private String aggiustaImporti(String i) {
	char myInt[] = new char[21];
	String segno0 = " ";
	Long myImporto = new Long(0);
	if (i.trim().length() == 0) {
	    return "                 ----";
	}
	int iLenX = 20;

	if (i.trim().startsWith("-")) {
	    myImporto = new Long(i.trim().substring(1));
	    segno0 = "-";
	} else {
	    myImporto = new Long(i.trim());
	}

	String valNUOVO = myImporto.toString();
	int iL = valNUOVO.length();
	int iCountLoop = 0;

	for (int iCount = iLenX; iCount >= 0; iCount--) {
	    if (iL > 0) {
		myInt[iCount] = valNUOVO.substring(iL - 1, iL).charAt(0);
		iL--;
		iCountLoop += 1;
		if (iCountLoop == 3 && iL > 0) {
		    iCount--;
		    myInt[iCount] = '.';
		    iCountLoop = 0;
		}
	    } else {
		if (segno0.equals("-")) {
		    myInt[iCount] = '-';
		    segno0 = " ";
		} else {
		    myInt[iCount] = ' ';
		}

	    }
	}
	return new String(myInt);
    }

    /**
     * Right-aligns a digit string in a field of l characters. It pads on the left with '0' up to
     * length l, then turns leading zeros into spaces. Example: "1234" with l 8 becomes "00001234"
     * and then "    1234"; an empty string becomes seven spaces followed by "0". A string longer
     * than l keeps only its first l characters.
     */
    public String allineaImporto(String campoFile, int l) {
	String allineato = "";
	char risultato[] = new char[l];
	char myImporto[] = new char[l];
	int fermo = 0;
	while (campoFile.length() < l) {
	    campoFile = new StringBuffer("0").append(campoFile).toString();
	}

	for (int iCount = 0; iCount < l; iCount++) {
	    myImporto[iCount] = campoFile.substring(iCount, iCount + 1).charAt(0);
	    // The test iCount < l - 1 stops the blanking before the last position, so an all-zero
	    // value still shows one 0. The first non-zero character sets fermo, and after that zeros
	    // inside the number are kept.
	    if ((myImporto[iCount] == '0') && (fermo == 0) && (iCount < l - 1)) {
		risultato[iCount] = ' ';
	    } else {
		fermo = 1;
		risultato[iCount] = myImporto[iCount];
	    }
	}
	allineato = new String(risultato);
	return allineato;
    }

    private String contaCaratteri(String sLinea) {
	String sSpace = " ";
	String ritorno = "";
	int j = 0;
	int iMsgLen = 78;
	int iCheck = 0;

	while (sLinea.length() > iMsgLen) {
	    int nonEsisteSpazio = 0;
	    j = sLinea.substring(0, iMsgLen).lastIndexOf(sSpace);
	    if (j == -1) {
		nonEsisteSpazio = 1;
		j = iMsgLen;
	    }
	    String sMsg = sLinea.substring(0, j);
	    if (nonEsisteSpazio == 0)
		j += 1;
	    if (iCheck > 0)
		ritorno += "\n          ";
	    ritorno += sMsg;
	    sLinea = sLinea.substring(j);
	    iMsgLen = 68;
	    iCheck += 1;
	}
	if (sLinea.length() > 0)
	    ritorno += "\n          " + sLinea;
	return ritorno;
    }

    /**
     * Word-wraps text into lines of at most maxLen characters. Each window is cut at its last
     * space, or cut hard at maxLen when the window has no space. Callers pass trimmed text, so
     * indexes found in the trimmed window match the string. Example: "AA BB CC DD" with maxLen 5
     * takes the window "AA BB" and cuts at 2, giving "AA"; the next window "BB CC" gives "BB"; the
     * rest "CC DD" fits, so the result is AA, BB, CC DD. Text no longer than maxLen comes back as
     * one element.
     */
    private Vector contaCaratteri(String sLinea, int maxLen) {
	String sSpace = " ";
	Vector vMsg = new Vector();
	String sMsg0 = "";
	int j = 0;
	String sLineaX = sLinea;
	while (sLineaX.length() > maxLen) {
	    sMsg0 = sLineaX.substring(0, maxLen);
	    j = sMsg0.trim().lastIndexOf(sSpace);
	    if (j == -1)
		j = maxLen;
	    sMsg0 = sLineaX.substring(0, j);
	    vMsg.addElement(sMsg0.trim());
	    // After a cut at a space, that space is skipped; after a hard cut, the next line starts at
	    // the cut character.
	    if (j != maxLen)
		sLineaX = sLineaX.substring(j + 1).trim();
	    else
		sLineaX = sLineaX.substring(j).trim();
	}
	// Adds the remainder unless the last cut was hard and left nothing, so an exact hard split
	// produces no empty trailing line. For input no longer than maxLen, j is still 0, so the whole
	// text is added.
	if (j != maxLen || sLineaX.length() > 0)
	    vMsg.addElement(sLineaX);
	return vMsg;
    }

    /**
     * Drops every character whose code is 34, 40 or 41 (double quote, opening and closing
     * parenthesis) and keeps the rest in order; an empty input gives an empty result.
     */
    private String controllaStringa(String sRagSoc) {
	String sRet = "";
	int iRslLen = sRagSoc.length();
	int ctrCh = 34;
	int ctrCh1 = 40;
	int ctrCh2 = 41;
	String sRagSocC = "";
	char rC0 = ' ';

	for (int iCount = 0; iCount < iRslLen; iCount++) {
	    rC0 = sRagSoc.charAt(iCount);
	    if (rC0 != ctrCh && rC0 != ctrCh1 && rC0 != ctrCh2) {
		sRagSocC += sRagSoc.substring(iCount, iCount + 1);
	    }
	}
	sRet = sRagSocC;
	return sRet;
    }

    /**
     * Controlla la correttezza della versione
     */
    public int controllaVersione(String sRec0) {
	int ctrlVers = 0;

	// Returns 1 without comparing versions when character 17 is neither P nor Z. Otherwise it
	// compares the file version (462-467, trimmed) with the application version, each read as an
	// integer from index 2 onwards, and returns -9 when the file is newer. Example: file "0012"
	// against application "0010" gives 12 > 10, so -9. An equal or older file gives 0, and a
	// non-numeric tail throws NumberFormatException.
	if (!(sRec0.substring(17, 18).equals("P") || sRec0.substring(17, 18).equals("Z"))) {
	    ctrlVers = 1;
	} else {
	    VersioneApplicazione vA = new VersioneApplicazione();
	    versioneAppl = vA.getVersioneRicevute();
	    // Only this branch stores versioneFile; a record that fails the first test leaves the
	    // previous value in place.
	    versioneFile = sRec0.substring(462, 467).trim();
	    int i = Integer.valueOf(versioneFile.substring(2)).intValue();
	    int j = Integer.valueOf(versioneAppl.substring(2)).intValue();
	    if (i > j)
		ctrlVers = -9;
	}
	return ctrlVers;
    }

    /**
     * Certification block: the professional's code from 1857-1873 ("---" when blank), then the
     * check flag at 1873 and the signature flag at 1874, each shown as SI only for "1" and
     * otherwise as NO.
     */
    private String getCertifTributaria(String sRec0) {
	StringBuffer sBuff = new StringBuffer();
	String sCERTIF = " ~2CERTIFICAZIONE TRIBUTARIA~1   ";
	String sSpZio = "                             ";
	String sRec0A = "---";
	String sVerCorr = "NO";
	String sFirmaCorr = "NO";

	if (!(sRec0.substring(1857, 1873).trim().equals(""))) {
	    sRec0A = sRec0.substring(1857, 1873).trim();
	}

	if (sRec0.substring(1874, 1875).equals("1")) {
	    sFirmaCorr = "SI";
	}
	if (sRec0.substring(1873, 1874).equals("1")) {
	    sVerCorr = "SI";
	}
	sBuff.append(sCERTIF + "Codice fiscale del professionista : " + sRec0A + "\n");
	sBuff.append(sSpZio + "Visto : " + sVerCorr + "\n");
	sBuff.append(sSpZio + "Firma : " + sFirmaCorr + "\n");
	return sBuff.toString();
    }

    /**
     * Builds one list row: two spaces, the raw 16-character code field 38-54, two spaces, then the
     * name from 246-306 and a trailing space. When the trimmed code has 16 characters, the name
     * field is read as a 24-character surname part plus the rest, joined by one space; otherwise
     * the name is trimmed as a whole.
     */
    public String getDescrizioneElemento(String sRecord0) {
	String sRecord = "";
	String sRecord0A = "";
	String sRec0 = sRecord0.substring(246, 306);
	if (sRecord0.substring(38, 54).trim().length() == 16) {
	    sRecord0A = sRec0.substring(0, 24).trim() + " " + sRec0.substring(24).trim();
	} else {
	    sRecord0A = sRec0.trim();
	}
	sRecord = "  " + sRecord0.substring(38, 54) + "  " + (sRecord0A).trim() + " ";
	return sRecord;
    }

    public String getModello() {
	return modello;
    }

    private String getQuadri(String sRec0, int iStart, int iEnd, String sTipoModello) {
	String sRecord = "";
	String sQuadro = "";

	leggiQuadri(sTipoModello);
	for (int iCount = 1; iCount < (iEnd - iStart); iCount++) {
	    if (sRec0.substring(iStart, iStart + 1).trim().equals("1")) {
		sQuadro = new StringBuffer(String.valueOf(iStart)).append(String.valueOf(iStart + 1)).toString();
		int iBloccoC = 0;
		String sSection = "";
		for (int iCount2 = 1; iCount2 < tabellaQuadri.size(); iCount2++) {
		    String sOK = "";
		    String sQuadroLetto = tabellaQuadri.elementAt(iCount2).toString();
		    if (sQuadro.equals(sQuadroLetto.substring(0, 6))) {
			if (sRec0.substring(27, 30).equals("730")) {
			    sSection = sQuadroLetto.substring(6, sQuadroLetto.length() - 1);
			    if (sQuadroLetto.substring(sQuadroLetto.length() - 1).equals("C") && iBloccoC == 0) {
				sOK = "$";
				iBloccoC = 1;
			    }
			} else {
			    sSection = sQuadroLetto.substring(6);
			}
			sRecord += sOK + sSection;
		    }
		}
	    }
	    iStart++;
	}
	return sRecord;
    }

    /**
     * Lists the sections flagged in the record for one lookup table. sTipoModello is a
     * six-character table code whose characters 3-5 also select the file, so the code "73000C"
     * reads quadri00.txt. Each row holds a four-digit start offset, a four-digit end offset and a
     * label. When the record text in that range trims to "1", the label and one space are
     * appended. Example: row "01230124RA" with "1" at 123 adds "RA ". A missing file gives "".
     * Rows need eight leading digits, or Integer.valueOf throws.
     */
    private String getQuadri(String sRec0, String sTipoModello) {
	String sRecord = "";
	int iEnd0 = 0;
	leggiQuadri(sTipoModello);
	// leggiQuadri must run first, because it replaces tabellaQuadri and the loop bound is taken
	// after loading.
	int iEnd = tabellaQuadri.size();
	int iStart = 0;
	// il separatore "$" viene inserito solo davanti al primo quadro del coniuge
	int iBloccoC = 0;
	for (int iCount = iStart; iCount < iEnd; iCount++) {
	    String sOK = "";
	    String sSection = "";
	    String sQuadroLetto = tabellaQuadri.elementAt(iCount).toString();
	    iStart = Integer.valueOf(sQuadroLetto.substring(0, 4)).intValue();
	    iEnd0 = Integer.valueOf(sQuadroLetto.substring(4, 8)).intValue();
	    if (sRec0.substring(iStart, iEnd0).trim().equals("1")) {
		// For model 730 the last character of each row is a flag, not part of the label; getTesto
		// later splits the result at the "$" that a C flag produces.
		if (sRec0.substring(27, 30).equals("730")) {
		    sSection = sQuadroLetto.substring(8, sQuadroLetto.length() - 1);
		    if (sQuadroLetto.substring(sQuadroLetto.length() - 1).equals("C") && iBloccoC == 0) {
			sOK = "$";
			iBloccoC = 1;
		    }
		} else {
		    // Other models use all the text after the two offsets as the label.
		    sSection = sQuadroLetto.substring(8);
		}
		sRecord += sOK + sSection + " ";
	    }
	}
	return sRecord;
    }

    /**
     * Fixed closing paragraph. The frontispiece builders append it only when character 17 of the
     * record is R. It starts with a newline because sPatto is empty.
     */
    private String getRigaFinale() {
	String sPatto = "";
	String sQuadriNonCompilati = " L'Amministrazione finanziaria  provvedera'  ad  eseguire  sulla dichiarazione";
	sQuadriNonCompilati += "\n";
	sQuadriNonCompilati += " presentata i controlli previsti dalla  normativa vigente.";
	sQuadriNonCompilati += "\n\n";
	sQuadriNonCompilati += " Copia della presente ricevuta puo' essere richiesta agli uffici delle entrate,";
	sQuadriNonCompilati += "\n";
	sQuadriNonCompilati += " agli uffici delle imposte o agli uffici IVA.";
	sPatto = new StringBuffer(String.valueOf(sPatto)).append("\n").append(sQuadriNonCompilati).toString();
	return sPatto;
    }

    /**
     * Decodes ten error slots of 53 characters each, starting at 578, so the last slot ends at
     * 1108 where getTesto reads the further-error counts. Layout of each slot: 0-8 module number,
     * 8-11 error code, 11-12 type, 12-20 field code, 20-36 and 36-52 values, 52-53 repetition
     * marker. A slot with a blank code adds nothing. Each filled slot adds a code line and a
     * detail line.
     */
    public String getSegnalazioni(String sRec0, int iSezione) {
	String sVarZ = "";
	String sRet = "";
	String sVarW = "";
	// aster is cleared on every call, so getTesto has to read it right after the call whose text
	// it prints.
	aster = false;
	int inizio = 578;
	String sVarSub = "";
	String sNumRig = "";
	String sNumCampo = "";
	String sValIF = "";
	aster = false;
	// inizia dal primo Errore che si stampa
	for (int iCount = 1; iCount < 11; iCount++) {
	    // se non esiste va in fondo
	    if (sRec0.substring(inizio + 8, inizio + 11).trim().equals("")) {
	    } else {
		// The module number is shown only when it is not blank, "0" or all zeros, and never for
		// IVP models.
		if ((sRec0.substring(27, 30).startsWith("IVP")) || sRec0.substring(inizio, inizio + 8).trim().equals("") || sRec0.substring(inizio, inizio + 8).trim().equals("00000000") || sRec0.substring(inizio, inizio + 8).trim().equals("0")) {
		    sNumRig = "";
		} else {
		    sNumRig = new StringBuffer("        N. Modulo: ").append(sRec0.substring(inizio, inizio + 8).trim()).toString();
		}
		sNumCampo = sRec0.substring(inizio + 8, inizio + 11).trim();
		sVarW = "";
		sVarZ = "";
		sValIF = "";
		sVarSub = "";
		// Code 101 gets no field label. For other codes the label depends on the type at 11: type
		// 1 switches to the progressive-number wording, and type 2 prints the 16-character value
		// at 20 instead, or nothing when that value is blank.
		if (!(sRec0.substring(inizio + 8, inizio + 11).equals("101"))) {
		    sVarZ = "        Codice campo: ";
		    if (sRec0.substring(inizio + 11, inizio + 12).trim().equals("1")) {
			if (sRec0.substring(inizio + 8, inizio + 11).equals("101")) {
			    sVarW = "";
			} else {
			    // dovrebbe sempre essere in questo caso
			    sVarZ = "        Progr. campo: ";
			}
			// verifica record B
			if (sRec0.substring(inizio, inizio + 8).trim().equals("00000000") || sRec0.substring(inizio, inizio + 8).trim().equals("0") || sRec0.substring(27, 30).startsWith("IVP")) {
			    // The "(rec. B)" suffix is added for type 1 when the module number is "0" or all
			    // zeros, or the model is IVP; a blank module number does not add it.
			    sVarW = " (rec. B)";
			}
		    }
		    // After the label comes the field code at 12-20; type 2 replaces it just below.
		    sValIF = sRec0.substring(inizio + 12, inizio + 20).trim();
		    if (sRec0.substring(inizio + 11, inizio + 12).trim().equals("2")) {
			sVarZ = "";
			sVarW = "";
			sValIF = "";
			if (!(sRec0.substring(inizio + 20, inizio + 36).trim().equals(""))) {
			    sVarZ = "        Campo: ";
			    sValIF = sRec0.substring(inizio + 20, inizio + 36).trim();
			}
		    }
		}
		// Example: code "045", module "00000003", type 1 and field "00000012" give " Codice
		// errore: 045        N. Modulo: 00000003        Progr. campo: 00000012".
		sRet += "\n\n Codice errore: " + sNumCampo + sNumRig + sVarZ + sValIF + sVarW;
		// Code 100 prints the declared value (20-36) and the computed value (36-52), each
		// right-aligned in 16 characters by allineaImporto.
		if (sRec0.substring(inizio + 8, inizio + 11).equals("100")) {
		    // dichiarato
		    String dichiarato = allineaImporto((sRec0.substring(inizio + 20, inizio + 36).trim()), 16);
		    // calcolato
		    String calcolato = allineaImporto((sRec0.substring(inizio + 36, inizio + 52).trim()), 16);
		    sRet += "\n Valore dichiarato: " + dichiarato + "      Valore calcolato: " + calcolato;
		} else {
		    if (sRec0.substring(inizio + 8, inizio + 11).equals("101")) {
			// Code 101 prints the 42 raw characters of the slot from 11 to 53, including the
			// marker position.
			String sCodiceC = sRec0.substring(inizio + 11, inizio + 53);
			sRet += "\n " + sCodiceC;
		    } else {
			if (!(sRec0.substring(inizio + 8, inizio + 11).equals("101")) && !(sRec0.substring(inizio + 8, inizio + 11).equals("100"))) {
			    // prendo descrizione scarti
			    String sDescrErr = new LeggiScarti(sRec0.substring(30, 32), sNumCampo).getDescrizione();
			    // A code with no description ends the whole scan with "ERRORE", dropping the text
			    // built so far; getTesto treats that result as a rejected receipt.
			    if (sDescrErr.trim().equals("")) {
				return "ERRORE";
			    }

			    // Error 007 replaces its own code line with the bare code; the errors listed in
			    // earlier slots stay.
			    if (sRec0.substring(inizio + 8, inizio + 11).equals("007")) {
				sRet = sRet.substring(0, sRet.lastIndexOf("\n\n Codice errore: ")) + "\n\n Codice errore: " + sNumCampo;
				sRet += "\n " + sDescrErr;
			    } else {
				sRet += "\n " + sDescrErr;
				if (!sRec0.substring(inizio + 11, inizio + 12).trim().equals("2")) {
				    String sVal = "";
				    // Unless the type is 2, the 32 raw characters at 20-52 are shown between angle
				    // brackets, padding included.
				    sVal = sRec0.substring(inizio + 20, inizio + 52);
				    sRet = sRet + "\n Valore: <" + sVal + ">";
				    // Only section 1 prints the repetition marker and sets aster; getTesto always
				    // passes 1.
				    if (iSezione == 1) {
					if (sRec0.substring(inizio + 52, inizio + 53).trim().equals("*")) {
					    sRet += "  *";
					    aster = true;
					}
				    }
				}
			    }
			}
		    }
		}
	    }
	    // Moves to the next slot; the ten slots together cover 578-1108.
	    inizio += 53;
	}
	return sRet;
    }

    /**
     * Builds the top of the body: the model label, the protocol line and the taxpayer block. A
     * record with R at 17 shows protocol 0-17 followed by 32-38; any other record shows only 0-17
     * under the rejected title. The taxpayer block's title, and an optional second title line in
     * sTestata3, depend on the model code at 27-30.
     */
    private String getSezione1(String sRec0) {
	String sVar0 = "";
	String sRet = "";
	String sVar2 = sRec0.substring(0, 17);
	String sVar3 = sRec0.substring(32, 38);
	String sRecord = "\n\n --------------------------------------------------------------------------------------\n";
	String sTitoloProtocollo = " ~2DICHIARAZIONE PROTOCOLLO N.~1 ";
	String sTitoloScartata = " ~2DICHIARAZIONE SCARTATA - PROTOCOLLO INVIO N.~1 ";
	String sVarAnagrafica = " ~2MODELLO DI DICHIARAZIONE~1    ";
	String sProtocollo = "";
	if (sRec0.substring(17, 18).equals("R")) {
	    sProtocollo = sTitoloProtocollo + sVar2 + " - " + sVar3;
	} else {
	    sProtocollo = sTitoloScartata + sVar2;
	}
	// Prints the modello field, so setTestataGenerale must already have run for this record;
	// getTesto calls it before any method that calls this one.
	sRet = sVar0 + "\n\n" + sVarAnagrafica + modello;
	sRet = sRet + "\n\n" + sProtocollo + sRecord;
	String sSpZio = "                             ";
	String sT1 = " ~2DATI DEL CONTRIBUENTE~1       ";
	String sT2 = " ~2DATI DEL SOSTITUTO~1          ";
	String sT3 = " ~2DATI DEL DICHIARANTE~1        ";
	String sT4 = " ~2D'IMPOSTA~1                   ";
	String sT5 = " ~2DATI DELLA SOCIETA'~1         ";
	String sT6 = " ~2O ASSOCIAZIONE~1              ";
	String sT7 = " ~2DATI DELLA SOCIETA' O ENTE~1  ";
	String sRec0A = sRec0.substring(38, 54).trim();
	String sRec0B = sRec0.substring(246, 306);
	String sMiddleTitle = sT1;
	String sTestata3 = "";
	// Title choice by model code: 730, U50, 770 and any code starting with U6 each replace the
	// default taxpayer title, and only U50 and 770 add a second title line.
	if (sRec0.substring(27, 30).equals("730")) {
	    sMiddleTitle = sT3;
	}
	if (sRec0.substring(27, 30).equals("U50")) {
	    sMiddleTitle = sT5;
	    sTestata3 = sT6;
	}
	if (sRec0.substring(27, 30).equals("770")) {
	    sMiddleTitle = sT2;
	    sTestata3 = sT4;
	}
	if (sRec0.substring(27, 30).startsWith("U6")) {
	    sMiddleTitle = sT7;
	}
	String sEtichettaNome = "";
	String sCodiceFiscale = "";
	String sDenominazione = "";

	// When both the code (38-54) and the name (246-306) are blank, the label, code and name all
	// stay empty and the block prints only its titles. When just one is blank, it shows as "---".
	if (!(sRec0A.trim().equals("")) || !(sRec0B.trim().equals(""))) {
	    sCodiceFiscale = "---";
	    sDenominazione = "---";
	    if (!sRec0A.trim().equals("")) {
		sCodiceFiscale = sRec0A;
	    }
	    if (!sRec0B.trim().equals("")) {
		sDenominazione = sRec0B;
	    }

	    // A 16-character code is labelled as surname and name, and the 60-character name field is
	    // read as a 24-character surname part plus the rest. A code of any other length gets the
	    // denomination label, and the name is trimmed as a whole.
	    if (sRec0A.trim().length() == 16) {
		sEtichettaNome = "Cognome e nome : ";
		if (!sRec0B.trim().equals("")) {
		    // viene messo uno spazio tra cognome e nome
		    sDenominazione = sRec0B.substring(0, 24).trim() + " " + sRec0B.substring(24).trim();
		}
	    } else {
		sEtichettaNome = "Denominazione  : ";
		if (!sRec0B.trim().equals("")) {
		    sDenominazione = sRec0B.trim();
		}
	    }
	}
	// Quotes and parentheses are removed before measuring, so the 39-character limit applies to
	// the cleaned text; a longer name is split by aggiustaDenom into two parts.
	sDenominazione = controllaStringa(sDenominazione);
	Vector vMsg = new Vector();
	if (sDenominazione.length() > 39) {
	    vMsg = aggiustaDenom(sDenominazione, 39);
	} else {
	    vMsg.addElement(sDenominazione);
	}
	sRet = new StringBuffer(String.valueOf(sRet)).append(sMiddleTitle).append(sEtichettaNome).append(vMsg.elementAt(0)).append("\n").toString();
	// Without a second title line, the name's second part is indented under the first. With one,
	// the second title shares its line with the name's second part, or with the code line when the
	// name fits on a single line.
	if (sTestata3.trim().equals("")) {
	    if (vMsg.size() > 1) {
		sRet = new StringBuffer(String.valueOf(sRet)).append(sSpZio).append("  ").append(vMsg.elementAt(1)).append("\n").toString();
	    }
	    sRet = new StringBuffer(String.valueOf(sRet)).append(sSpZio).append("Codice fiscale : ").append(sCodiceFiscale).append("\n").toString();
	} else {
	    if (vMsg.size() > 1) {
		sRet = new StringBuffer(String.valueOf(sRet)).append(sTestata3).append("  ").append(vMsg.elementAt(1)).append("\n").toString();
		sRet = new StringBuffer(String.valueOf(sRet)).append(sSpZio).append("Codice fiscale : ").append(sCodiceFiscale).append("\n").toString();
	    } else {
		sRet = new StringBuffer(String.valueOf(sRet)).append(sTestata3).append("Codice fiscale : ").append(sCodiceFiscale).append("\n").toString();
	    }
	}
	return sRet;
    }

    /**
     * Same layout as the taxpayer block in getSezione1, but for the sostituto data: code at
     * 1857-1873 and name at 1873-1933, wrapped at 33 characters. Blank fields print as "---". The
     * result has no trailing newline; the caller adds the separator line.
     */
    private String getSezioneSostituto(String sRec0) {
	String sVar1 = sRec0.substring(0, 17);
	String sVar2 = sRec0.substring(32, 38);
	String sRecord = "";
	String sRet = "";
	String sT1 = " ~2DATI DEL SOSTITUTO~1          ";
	String sT2 = " ~2D'IMPOSTA~1                   ";
	String sSpZio = "                                 ";
	String sRec0A = sRec0.substring(1857, 1873).trim();
	String sRec0B = sRec0.substring(1873, 1933);
	String sEtichettaNome = "Denominazione  : ";
	String sCodiceFiscale = "---";
	String sDenominazione = "---";

	if (!(sRec0A.trim().equals("")) || !(sRec0B.trim().equals(""))) {
	    if (!sRec0A.trim().equals("")) {
		sCodiceFiscale = sRec0A;
	    }
	    if (!sRec0B.trim().equals("")) {
		sDenominazione = sRec0B;
	    }
	    if (sRec0A.trim().length() == 16) {
		sEtichettaNome = "Cognome e nome : ";
		if (!sRec0B.trim().equals("")) {
		    sDenominazione = sRec0B.substring(0, 24).trim() + " " + sRec0B.substring(24).trim();
		}
	    } else {
		sEtichettaNome = "Denominazione  : ";
		if (!sRec0B.trim().equals("")) {
		    sDenominazione = sRec0B.trim();
		}
	    }
	}
	sDenominazione = controllaStringa(sDenominazione);
	Vector vMsg = new Vector();
	if ((sDenominazione).length() > 33) {
	    vMsg = aggiustaDenom(sDenominazione, 33);
	} else {
	    vMsg.addElement(sDenominazione);
	}
	sRet = new StringBuffer(String.valueOf(sRecord)).append(sT1).append(sEtichettaNome).append(vMsg.elementAt(0)).append("\n").toString();
	if (vMsg.size() > 1) {
	    sRet = new StringBuffer(String.valueOf(sRet)).append(sT2).append("  ").append(vMsg.elementAt(1)).append("\n").toString();
	    sRet = new StringBuffer(String.valueOf(sRet)).append(sSpZio).append("Codice fiscale : ").append(sCodiceFiscale).toString();
	} else {
	    sRet = new StringBuffer(String.valueOf(sRet)).append(sT2).append("Codice fiscale : ").append(sCodiceFiscale).toString();
	}
	return sRet;
    }

    /**
     * Returns the static header vector itself. After a paginated getTesto it holds two nulls;
     * after a mode 1 call it holds the headers built for that receipt.
     */
    public Vector getSubHeader() {
	return subHeader;
    }

    /**
     * Heading shared by every frontispiece and continuation header. The experimental-transmission
     * flag at 560 ("1") selects the two-line warning title instead of the attestation title.
     */
    private String getTestata(String sdatiSostituto) {
	String sPatto = "";
	String sRec0A = " \n              ~2SERVIZIO TELEMATICO DI PRESENTAZIONE DELLE DICHIARAZIONI~1";
	String sTitoloTrasmissione = "";
	String sRec0Z = "";
	if ((sdatiSostituto.substring(560, 561)).equals("1")) {
	    sTitoloTrasmissione = "\n\n                     ~2TRASMISSIONE EFFETTUATA IN VIA SPERIMENTALE~1";
	    sTitoloTrasmissione += "\n             ~2NON VALIDA AI FINI DELLA PRESENTAZIONE DELLA DICHIARAZIONE~1";
	    sTitoloTrasmissione += "\n";
	    sRec0Z = sTitoloTrasmissione;
	} else {
	    sTitoloTrasmissione = "\n\n                       ~2ATTESTAZIONE DI AVVENUTA TRASMISSIONE~1";
	    sTitoloTrasmissione += "\n";
	    sRec0Z = sTitoloTrasmissione;
	}
	sPatto = new StringBuffer(String.valueOf(sRec0A)).append(sRec0Z).toString();
	return sPatto;
    }

    /**
     * Returns the shared vector that setTestataGenerale rebuilds in place, so a caller that keeps
     * it sees later changes.
     */
    public Vector getTestataGenerale() {
	return vTestataGenerale;
    }

    /**
     * Column heading for lists made of getDescrizioneElemento rows.
     */
    public String getTestataLista() {
	String sTerzaRiga0 = "   Codice Fiscale    Denominazione";
	return sTerzaRiga0;
    }

    /**
     * Same heading as the other overload; the record argument is not read.
     */
    public String getTestataLista(String sdatiSostituto) {
	String sTerzaRiga0 = "   Codice Fiscale    Denominazione";
	return sTerzaRiga0;
    }

    private String getTestataRF(String sdatiSostituto) {
	String sPatto = "";
	String sRec0A = "\n              ~2SERVIZIO TELEMATICO DI PRESENTAZIONE DELLE DICHIARAZIONI~1";
	String sTitoloTrasmissione = "";
	String sRec0Z = "";
	if ((sdatiSostituto.substring(560, 561)).equals("1")) {
	    sTitoloTrasmissione = "\n\n                     ~2TRASMISSIONE EFFETTUATA IN VIA SPERIMENTALE~1";
	    sTitoloTrasmissione += "\n             ~2NON VALIDA AI FINI DELLA PRESENTAZIONE DELLA DICHIARAZIONE~1";
	    sTitoloTrasmissione += "\n";
	    sRec0Z = sTitoloTrasmissione;
	} else {
	    sTitoloTrasmissione = "\n\n                       ~2ATTESTAZIONE DI AVVENUTA TRASMISSIONE~1";
	    sTitoloTrasmissione += "\n";
	    sRec0Z = sTitoloTrasmissione;
	}
	sPatto = new StringBuffer(String.valueOf(sRec0A)).append(sRec0Z).toString();
	return sPatto;
    }

    /**
     * Produce il testo della ricevuta a partire dall'attestazione e dalla
     * dichiarazione di riferimento. Con modalita' di output 1 (anteprima) il
     * testo non viene impaginato; con modalita' 3 viene impaginato in formato PDF.
     */
    public String getTesto(String sAttestazione, String sDichiarazione, ContatoriRicevute cRicevute, Integer modoOutput) {
	// Order of work: version check, frontispiece into sBuff, body into TestoRiga, then either a
	// rejection result or the assembled receipt. Each call that returns normally increments the
	// selected counter and then exactly one of the rejected or printed counters.
	String sRecordText = "";
	String sVar0 = "";
	String sTestoAttestazione = "";
	String sVar1 = "";
	StringBuffer sBuff = new StringBuffer();
	TestoRiga = new StringBuffer();
	// modoOutput is unboxed here, so a null value throws. Any mode other than 1 writes a temporary
	// file and paginates, and mode 3 paginates as PDF.
	int iModoStampa = modoOutput;
	ctrRighe = 0;
	cRicevute.increaseRicevuteSelezionate();
	// Only -9 (file newer than the application) stops here, with an empty result; a check result
	// of 1 carries on.
	if (controllaVersione(sAttestazione) == -9) {
	    cRicevute.increaseRicevuteErrate();
	    return sTestoAttestazione;
	}
	String sVar2 = "";
	int iLenRag0 = 0;
	String sRagione0 = "";
	// Declarant code 38-54 and name 246-306 come from the declaration; the responsible person's
	// code 63-79 and name 82-142 come from the attestation.
	String sCfDichiarante = sDichiarazione.substring(38, 54).trim();
	String sNomeDichiarante = sDichiarazione.substring(246, 306);
	String sCfResponsabile = sAttestazione.substring(63, 79);
	String sNomeResponsabile = sAttestazione.substring(82, 142);
	boolean bFlmStampa = true;
	boolean bFlm0Stampa = true;
	int iSubHGenerale = 0;
	int iSubH = 0;
	// When set, VOpzioni must hold Booleans at positions 0 and 1, otherwise these casts fail.
	if (VOpzioni != null) {
	    bFlmStampa = ((Boolean) VOpzioni.elementAt(0)).booleanValue();
	    bFlm0Stampa = ((Boolean) VOpzioni.elementAt(1)).booleanValue();
	}
	if (!(sNomeDichiarante.equals(""))) {
	    sRagione0 = "";
	    String sDenominazione = "";
	    if (sCfDichiarante.trim().length() == 16) {
		sDenominazione = sNomeDichiarante.substring(0, 24).trim() + " " + sNomeDichiarante.substring(24).trim();
	    } else {
		sDenominazione = sNomeDichiarante.trim();
	    }
	    iLenRag0 = sDenominazione.length();
	    sRagione0 = controllaStringa(sDenominazione);
	}
	// Sets modello before the frontispiece builders and getSezione1 print it.
	setTestataGenerale(sDichiarazione);
	// Chooses the frontispiece by model prefix: IV covers IVA and IVP, and U covers every U model.
	// A code that matches none of them leaves the frontispiece empty.
	if (sDichiarazione.substring(27, 30).toUpperCase().startsWith("770")) {
	    sRecordText = getTesto770(sDichiarazione);
	}
	if (sDichiarazione.substring(27, 30).toUpperCase().startsWith("IV")) {
	    sRecordText = getTestoIva(sDichiarazione);
	}
	if (sDichiarazione.substring(27, 30).toUpperCase().startsWith("730")) {
	    sRecordText = getTesto730(sDichiarazione, sCfResponsabile);
	}
	if (sDichiarazione.substring(27, 30).toUpperCase().startsWith("U")) {
	    sRecordText = getTestoUNI(sDichiarazione);
	}
	// Fresh static vectors for this receipt; the setSubHeader methods below append to them.
	subHeader = new Vector();
	daPagH2 = new Vector();
	String sFlm = "";
	if (bFlmStampa == false)
	    sFlm = "~S";
	// The frontispiece goes into sBuff, kept apart from the body in TestoRiga, so each part can be
	// switched off on its own.
	if (bFlmStampa == true) {
	    // print page1(frontespizio)
	    sBuff.append(sRecordText);
	    // iSubHGenerale is local and starts at 0, so this runs once per call; the same holds for
	    // iSubH below.
	    if (iSubHGenerale == 0) {
		iSubHGenerale = 1;
		setSubHeaderFrontespizio(sDichiarazione);
	    }
	}
	addRiga(new StringBuffer(String.valueOf(sFlm)).append(getTestata(sDichiarazione)).toString(), iModoStampa);
	String sDicht = "\n\n --------------------------------------------------------------------------------------\n";
	String sTestata40 = "                              ~2DATI CONTABILI PRINCIPALI~1\n\n";
	String sAltreinf = "                                       ~2SEGNALAZIONI~1\n";
	String sD0M_2 = "                                       ~2IRREGOLARITA'~1\n";
	String sOpz = "                                       ~2NOTE TECNICHE~1\n\n";
	String sQuadriPacco = "\n ~2RICEVUTA DI PRESENTAZIONE~1   ";
	addRiga(getSezione1(sDichiarazione), iModoStampa);
	// The body's continuation header is added after any frontispiece header, so subHeader keeps
	// that order.
	if (iSubH == 0) {
	    iSubH = 1;
	    setSubHeader(sDichiarazione);
	}

	String sRicezione = "";
	String sProt = "";
	// The reception type at 54 selects where the earlier receipt date and protocol sit: type 1 has
	// the date at 66-74 and the protocol at 55-66, type 2 has 68-76 and 55-80, type 3 has 65-73
	// and 55-73. The date is printed as its first two, next two and last four characters joined by
	// slashes; a blank or all-zero date is skipped.
	if (sDichiarazione.substring(54, 55).trim().equals("1")) {
	    if (!(sDichiarazione.substring(66, 74).trim().equals("")) && !(sDichiarazione.substring(66, 74).trim().equals("00000000"))) {
		sRicezione = new StringBuffer(String.valueOf(sDichiarazione.substring(66, 68))).append("/").append(sDichiarazione.substring(68, 70)).append("/").append(sDichiarazione.substring(70, 74)).toString();
	    }
	    if (!(sDichiarazione.substring(55, 66).trim().equals(""))) {
		sProt = sDichiarazione.substring(55, 66).trim();
	    }
	} else {
	    if (sDichiarazione.substring(54, 55).trim().equals("2")) {
		if (!(sDichiarazione.substring(68, 76).trim().equals("")) && !(sDichiarazione.substring(68, 76).trim().equals("00000000"))) {
		    sRicezione = new StringBuffer(String.valueOf(sDichiarazione.substring(68, 70))).append("/").append(sDichiarazione.substring(70, 72)).append("/").append(sDichiarazione.substring(72, 76)).toString();
		}
		if (!(sDichiarazione.substring(55, 80).trim().equals(""))) {
		    sProt = sDichiarazione.substring(55, 80).trim();
		}
	    } else {
		if (sDichiarazione.substring(54, 55).trim().equals("3")) {
		    if (!(sDichiarazione.substring(65, 73).trim().equals("")) && !(sDichiarazione.substring(65, 73).trim().equals("00000000"))) {
			sRicezione = new StringBuffer(String.valueOf(sDichiarazione.substring(65, 67))).append("/").append(sDichiarazione.substring(67, 69)).append("/").append(sDichiarazione.substring(69, 73)).toString();
		    }
		    if (!(sDichiarazione.substring(55, 73).trim().equals(""))) {
			sProt = sDichiarazione.substring(55, 73).trim();
		    }
		}
	    }
	}
	// The line is printed for any type other than 0 or blank, even an unknown type whose date and
	// protocol stay empty.
	if (!sDichiarazione.substring(54, 55).trim().equals("0") && !sDichiarazione.substring(54, 55).trim().equals("")) {
	    String sVarDataProt = "";
	    String sVarProt = "";
	    if (!sRicezione.trim().equals("")) {
		sVarDataProt = "Data " + sRicezione;
	    }
	    if (!sProt.trim().equals("")) {
		sVarProt = "Protocollo n." + sProt;
	    }
	    addRiga(new StringBuffer(String.valueOf(sQuadriPacco)).append(sVarDataProt).append(" ").append(sVarProt).toString(), iModoStampa);
	}
	addRiga(sDicht, iModoStampa);
	addRiga(sTestata40, iModoStampa);
	String sPeriodo = "";
	// The period fields 403-411 and 411-419 are stored year first and printed day first, so
	// "YYYYMMDD" becomes "DD/MM/YYYY". The line is skipped for IVP, whose frontispiece reads these
	// positions as year, month and trimester, and when either end is blank or all zeros.
	if (!sDichiarazione.substring(27, 30).equals("IVP") && !sDichiarazione.substring(403, 411).trim().equals("") && !sDichiarazione.substring(403, 411).trim().equals("00000000")) {
	    if (!sDichiarazione.substring(411, 419).trim().equals("") && !sDichiarazione.substring(411, 419).trim().equals("00000000")) {
		sTestoAttestazione = new StringBuffer(String.valueOf(sDichiarazione.substring(409, 411))).append("/").append(sDichiarazione.substring(407, 409)).append("/").append(sDichiarazione.substring(403, 407)).append(" - ").append(
			sDichiarazione.substring(417, 419)).append("/").append(sDichiarazione.substring(415, 417)).append("/").append(sDichiarazione.substring(411, 415)).toString();
		sPeriodo = sTestoAttestazione;
		addRiga(" Periodo d'imposta : " + sPeriodo, iModoStampa);
		addRiga("\n", iModoStampa);
	    }
	}

	String sSettore0 = "";
	// Flag 479 is only honoured for U models.
	if (sDichiarazione.substring(479, 480).equals("1") && sDichiarazione.substring(27, 30).startsWith("U")) {
	    sSettore0 = "\n Studi di settore  : allegati alla dichiarazione\n";
	    addRiga(sSettore0, iModoStampa);
	}
	String sV0 = "";
	String sV1 = "";
	String sLongTxt = "";
	String sVar17 = "";
	Vector vRagSoc0 = new Vector();
	int iVr = 1;
	String sLocalTest = "";

	// The list of filled-in sections is printed for every model except IVP and the U models, with
	// UNR put back in.
	if (sDichiarazione.substring(27, 30).startsWith("IVP")) {
	    iVr = 0;
	}
	if (sDichiarazione.substring(27, 30).startsWith("U")) {
	    iVr = 0;
	}
	if (sDichiarazione.substring(27, 30).startsWith("UNR"))
	    iVr = 1;
	if (iVr == 1) {
	    // The table code is the five-character model code at 27-32 followed by C.
	    sLocalTest = getQuadri(sDichiarazione, new StringBuffer(String.valueOf(sDichiarazione.substring(27, 32))).append("C").toString());
	    sV1 = sLocalTest;
	    String sRet = "";
	    // For a joint 730 (549 is "1") the text is split at the last "$": the part before it is
	    // the declarant's sections and the part after it is the spouse's. With no "$", the spouse
	    // list is empty and the whole text prints as the declarant's.
	    if (sDichiarazione.substring(27, 30).equals("730")) {
		if (sDichiarazione.substring(549, 550).equals("1")) {
		    if (!(sLocalTest.equals(""))) {
			if (sLocalTest.lastIndexOf("$") != -1) {
			    sV1 = sLocalTest.substring(0, sLocalTest.lastIndexOf("$"));
			    sRet = sLocalTest.substring(sLocalTest.lastIndexOf("$") + 1);
			} else {
			    sRet = "";
			}
		    }
		}
	    }
	    vRagSoc0.removeAllElements();
	    if (!sLocalTest.equals("")) {
		// A list longer than 64 characters is wrapped by contaCaratteri; an empty list prints a
		// fixed placeholder.
		if (sV1.trim().length() > 64) {
		    vRagSoc0 = contaCaratteri(sV1.trim(), 64);
		} else {
		    vRagSoc0.addElement(sV1);
		}
	    } else {
		vRagSoc0.addElement("non esistono quadri compilati");
	    }
	    // The two-column layout is used only for a joint 730; every other model gets a single list
	    // whose continuation lines are indented by 21 spaces.
	    if (!sDichiarazione.substring(27, 30).equals("730") || !sDichiarazione.substring(549, 550).equals("1")) {
		for (int iCountC = 0; iCountC < vRagSoc0.size(); iCountC++) {
		    if (iCountC == 0) {
			addRiga(" Quadri compilati  : " + vRagSoc0.elementAt(iCountC).toString() + "\n", iModoStampa);
		    } else {
			addRiga("                     " + vRagSoc0.elementAt(iCountC).toString() + "\n", iModoStampa);
		    }
		}
	    } else {
		// The spouse list is printed without wrapping.
		addRiga(" Quadri compilati dal contribuente : " + vRagSoc0.elementAt(0).toString() + "\n", iModoStampa);
		for (int iCountC = 1; iCountC < vRagSoc0.size(); iCountC++)
		    addRiga("                                     " + vRagSoc0.elementAt(iCountC).toString() + "\n", iModoStampa);
		if (sRet.equals("")) {
		    addRiga(" Quadri compilati dal coniuge      : non esistono quadri compilati" + "\n", iModoStampa);
		} else {
		    addRiga(" Quadri compilati dal coniuge      : " + sRet + "\n", iModoStampa);
		}
	    }
	}
	// Only IVA also lists its declared sections, from its D table.
	if (sDichiarazione.substring(27, 30).equals("IVA")) {
	    sLocalTest = getQuadri(sDichiarazione, new StringBuffer(String.valueOf(sDichiarazione.substring(27, 32))).append("D").toString());
	    vRagSoc0.removeAllElements();
	    if (!sLocalTest.equals("")) {
		if (sLocalTest.trim().length() > 64) {
		    vRagSoc0 = contaCaratteri(sLocalTest.trim(), 64);
		} else {
		    vRagSoc0.addElement(sLocalTest);
		}
	    } else {
		vRagSoc0.addElement("non esistono quadri dichiarati");
	    }
	    for (int iCountC = 0; iCountC < vRagSoc0.size(); iCountC++) {
		if (iCountC == 0) {
		    addRiga(" Quadri dichiarati : " + vRagSoc0.elementAt(iCountC).toString() + "\n", iModoStampa);
		} else {
		    addRiga("                     " + vRagSoc0.elementAt(iCountC).toString() + "\n", iModoStampa);
		}
	    }
	}
	// LeggiCodici supplies two parallel vectors for the model, the valid data codes and their
	// descriptions, matched by index.
	LeggiCodici myNewTag = new LeggiCodici(sDichiarazione.substring(27, 32));
	Vector vElencoCodici = myNewTag.getCodici();
	Vector vElencoDecodifica = myNewTag.getDescrizione();
	Vector vElencoQuadri = new Vector();
	Vector vElencoQuadriTitle = new Vector();
	String S = "";
	String E = "";
	// Currency notes for the segnalazioni section; both can be set at once.
	if (sDichiarazione.substring(552, 553).equals("1")) {
	    E = "   - importi espressi in Euro";
	}
	if (sDichiarazione.substring(553, 554).equals("1")) {
	    S = "   - importi espressi in migliaia di lire";
	}
	vElencoQuadri.removeAllElements();
	vElencoQuadriTitle.removeAllElements();
	// For U models other than UNR, each tax area whose flag (544-547, 1876) is "1", or whose
	// presence field is not blank, gets a letter and a title. They are added in pairs, so their
	// indexes stay aligned.
	if (sDichiarazione.substring(27, 30).startsWith("U") && !(sDichiarazione.substring(27, 30).startsWith("UNR"))) {
	    if ((sDichiarazione.substring(544, 545).equals("1")) || !(sDichiarazione.substring(419, 449).trim().equals(""))) {
		vElencoQuadri.addElement("R");
		vElencoQuadriTitle.addElement("\n\n - Redditi");
	    }
	    if ((sDichiarazione.substring(545, 546).equals("1")) || !(sDichiarazione.substring(481, 482).trim().equals(""))) {
		vElencoQuadri.addElement("I");
		vElencoQuadriTitle.addElement("\n\n~S - Irap");
	    }
	    if ((sDichiarazione.substring(546, 547).equals("1")) || !(sDichiarazione.substring(480, 481).trim().equals(""))) {
		vElencoQuadri.addElement("V");
		vElencoQuadriTitle.addElement("\n\n~S - Iva");
	    }
	    if ((sDichiarazione.substring(547, 548).equals("1")) || !(sDichiarazione.substring(449, 479).trim().equals(""))) {
		vElencoQuadri.addElement("S");
		vElencoQuadriTitle.addElement("\n\n~S - Sostituto");
	    }
	    // U60 never gets the W letter.
	    if (!sDichiarazione.substring(27, 30).equals("U60")) {
		if (sDichiarazione.substring(1876, 1877).equals("1") || !(sDichiarazione.substring(1884, 1885).trim().equals(""))) {
		    vElencoQuadri.addElement("W");
		    vElencoQuadriTitle.addElement("\n\n~S - Modulo RW");
		}
	    }
	} else {
	    // Other models get one blank title and at most one letter below. Titles are only read when
	    // iChangeL is 0, which never happens for these models, so the single title is enough.
	    vElencoQuadriTitle.addElement("");
	}
	// Each remaining model adds its one letter prefix. A model that matches none leaves the list
	// empty, and the data loop prints nothing.
	if (sDichiarazione.substring(27, 30).startsWith("IVA")) {
	    vElencoQuadri.addElement("V");
	}
	if (sDichiarazione.substring(27, 30).startsWith("770")) {
	    vElencoQuadri.addElement("S");
	}
	if (sDichiarazione.substring(27, 30).startsWith("IVP")) {
	    vElencoQuadri.addElement("VP");
	}
	if (sDichiarazione.substring(27, 30).startsWith("730")) {
	    vElencoQuadri.addElement("PL");
	}
	if (sDichiarazione.substring(27, 30).startsWith("UNR")) {
	    vElencoQuadri.addElement("R");
	}
	// Data slots start at 1125: thirty slots, each an 8-character code followed by a 16-character
	// amount, ending at 1845.
	int iC = 1125;
	sLongTxt = "";
	sVar17 = "";
	int iStampaTitolo = 0;
	int iPrimoQuadro = 0;
	int iChangeL = 0;
	// Area titles and per-area section lists are printed only for U models other than UNR.
	if (!sDichiarazione.substring(27, 30).trim().startsWith("U"))
	    iChangeL = 1;
	if (sDichiarazione.substring(27, 30).trim().startsWith("UNR"))
	    iChangeL = 1;
	for (int ictrl = 0; ictrl < vElencoQuadri.size(); ictrl++) {
	    iC = 1125;
	    String sImporto = "";
	    // All slots are scanned again for each letter, and only codes that start with the current
	    // letter are printed, so the output is grouped by letter in list order.
	    for (int iZ = 1; iZ < 31; iZ++) {
		sImporto = "";
		sVar2 = sDichiarazione.substring(iC, iC + 8).trim();
		int iIndice = -2;
		// Blank slots are skipped. iIndice stays -2 for any slot outside the current letter, which
		// leaves that slot unprinted and unchecked.
		if (!sDichiarazione.substring(iC, iC + 8).trim().equals("") && !vElencoCodici.isEmpty()) {
		    if (sDichiarazione.substring(iC, iC + 8).startsWith((String) vElencoQuadri.elementAt(ictrl))) {
			// The "Dati significativi" heading is printed once, before the first matching code;
			// for IVP it has no leading newline.
			if (iPrimoQuadro == 0) {
			    if (!sDichiarazione.substring(27, 30).equals("IVP")) {
				addRiga("\n Dati significativi:", iModoStampa);
			    } else {
				addRiga(" Dati significativi:", iModoStampa);
			    }
			    iPrimoQuadro = 1;
			}
			// The area title and its section lists appear once per letter, just before its first
			// matching code, so an area with no data codes gets no title here.
			if (iStampaTitolo == 0 && iChangeL == 0) {
			    iStampaTitolo = 1;
			    addRiga((String) vElencoQuadriTitle.elementAt(ictrl), iModoStampa);
			    // The Iva area also lists the declared sections from IVA00D, wrapped at 60
			    // characters.
			    if (((String) vElencoQuadri.elementAt(ictrl)).equals("V")) {
				sLocalTest = getQuadri(sDichiarazione, "IVA00D");
				vRagSoc0.removeAllElements();
				if (!sLocalTest.equals("")) {
				    if (sLocalTest.trim().length() > 60) {
					vRagSoc0 = contaCaratteri(sLocalTest.trim(), 60);
				    } else {
					vRagSoc0.addElement(sLocalTest);
				    }
				} else {
				    vRagSoc0.addElement("non esistono quadri dichiarati");
				}
				for (int iCountC = 0; iCountC < vRagSoc0.size(); iCountC++) {
				    if (iCountC == 0) {
					addRiga("\n   Quadri dichiarati : " + vRagSoc0.elementAt(iCountC).toString(), iModoStampa);
				    } else {
					addRiga("\n                       " + vRagSoc0.elementAt(iCountC).toString(), iModoStampa);
				    }
				}
			    }
			    // Every area except Irap lists its filled-in sections: IVA00C for Iva, 77000C for
			    // the sostituto area, and the model's own C table otherwise. Irap only gets a
			    // presence note, and only when 481 is "1".
			    if (!((String) vElencoQuadri.elementAt(ictrl)).equals("I")) {
				String sTT = new StringBuffer(String.valueOf(sDichiarazione.substring(27, 32))).append("C").toString();
				if (((String) vElencoQuadri.elementAt(ictrl)).equals("V")) {
				    sTT = "IVA00C";
				}
				if (((String) vElencoQuadri.elementAt(ictrl)).equals("S")) {
				    sTT = "77000C";
				}
				sLocalTest = getQuadri(sDichiarazione, sTT);
				vRagSoc0.removeAllElements();
				if (!sLocalTest.equals("")) {
				    if (sLocalTest.trim().length() > 60) {
					vRagSoc0 = contaCaratteri(sLocalTest.trim(), 60);
				    } else {
					vRagSoc0.addElement(sLocalTest);
				    }
				} else {
				    vRagSoc0.addElement("non esistono quadri compilati");
				}
				for (int iCountC = 0; iCountC < vRagSoc0.size(); iCountC++) {
				    if (iCountC == 0) {
					addRiga("\n   Quadri compilati  : " + vRagSoc0.elementAt(iCountC).toString(), iModoStampa);
				    } else {
					addRiga("\n                       " + vRagSoc0.elementAt(iCountC).toString(), iModoStampa);
				    }
				}
			    } else {
				if (sDichiarazione.substring(481, 482).equals("1")) {
				    addRiga("\n   Quadri IRAP presenti");
				}
			    }
			}
			// allineo il valore dell'importo ricevuto
			if ((sDichiarazione.substring(iC, iC + 8)).startsWith("VA002001")) {
			    // Code VA002001 prints its amount as trimmed raw text after five spaces; every
			    // other amount is right-aligned in 16 characters.
			    sImporto = "     " + sDichiarazione.substring(iC + 8, iC + 24).trim();
			} else {
			    sImporto = allineaImporto(sDichiarazione.substring(iC + 8, iC + 24).trim(), 16);
			}
			// The full 8-character code, padding included, must appear in the LeggiCodici list.
			iIndice = vElencoCodici.indexOf(sDichiarazione.substring(iC, iC + 8));
		    }
		    //Controllo che il codice sia valido
		    if (iIndice == -1 || vElencoCodici.isEmpty()) {
			String sRet = "";
			if (modoOutput.intValue() == 1) {
			    sRet = "";
			} else {
			    sRet = getTestoRicevutaErrata(sDichiarazione);
			}
			cRicevute.increaseRicevuteErrate();
			return sRet;
		    }
		    // Prints the code, the description at the same index and the amount on a new line
		    // indented by three spaces.
		    if (iIndice != -2) {
			sV0 = vElencoCodici.elementAt(iIndice).toString();
			sV1 = vElencoDecodifica.elementAt(iIndice).toString();
			addRiga("\n   " + sV0 + " " + sV1 + " " + sImporto, iModoStampa);
		    }
		}
		// Moves on to the next 24-character slot.
		iC = iC + 8 + 16;
	    }
	    // Reset so the next letter's title can print.
	    iStampaTitolo = 0;

	    // The RW note depends only on 1884, so it is printed with the W title even when no W data
	    // code appeared.
	    if (((String) vElencoQuadri.elementAt(ictrl)).equals("W")) {
		if (sDichiarazione.substring(1884, 1885).equals("1")) {
		    addRiga((String) vElencoQuadriTitle.elementAt(ictrl), iModoStampa);
		    addRiga("\n   Quadro RW presente");
		}
	    }
	}
	addRiga(sDicht, iModoStampa);
	aster = false;
	// Here getSegnalazioni runs for the first time. An ERRORE result rejects the receipt in the
	// same way as an unknown data code, after the frontispiece and body have already been built,
	// and drops them.
	if (getSegnalazioni(sDichiarazione, 1).trim().equals("ERRORE")) {
	    // ANDRA SCARTATA
	    String sRet = "";
	    if (modoOutput.intValue() == 1) {
		sRet = "";
	    } else {
		sRet = getTestoRicevutaErrata(sDichiarazione);
	    }
	    cRicevute.increaseRicevuteErrate();
	    return sRet;
	}

	// The irregularity section is printed only when at least one error slot is filled.
	if (!getSegnalazioni(sDichiarazione, 1).trim().equals("")) {
	    addRiga(new StringBuffer("~S").append(sD0M_2).toString(), iModoStampa);
	    // The record range shown comes from 18-27 and 80-89.
	    String sRecordDa = sDichiarazione.substring(18, 27);
	    String sRecordA = sDichiarazione.substring(80, 89);
	    addRiga(new StringBuffer("\n Record da ").append(sRecordDa).append("  a  ").append(sRecordA).toString(), iModoStampa);
	    // This call is the one whose aster value the next test reads.
	    addRiga(getSegnalazioni(sDichiarazione, 1), iModoStampa);
	    if (aster == true) {
		addRiga("\n\n L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'\n volte.", iModoStampa);
	    }
	    // The counts of further formal errors (1108-1111) and of further incongruences (1111-1114)
	    // are printed as integers, so "012" prints 12; a blank or "000" count prints nothing.
	    if (!(sDichiarazione.substring(1108, 1111).trim().equals(""))) {
		if (!(sDichiarazione.substring(1108, 1111).trim().equals("000"))) {
		    addRiga(new StringBuffer("\n\n Esistono ulteriori ").append(Integer.valueOf(sDichiarazione.substring(1108, 1111)).intValue()).append(
			    " errori di tipo formale che comportano lo scarto della\n dichiarazione.").toString(), iModoStampa);
		}
	    }
	    if (!(sDichiarazione.substring(1111, 1114).trim().equals(""))) {
		if (!(sDichiarazione.substring(1111, 1114).trim().equals("000"))) {
		    addRiga(new StringBuffer("\n\n Esistono ulteriori ").append(Integer.valueOf(sDichiarazione.substring(1111, 1114)).intValue()).append(
			    " campi con incongruenze nei dati che comportano lo scarto\n della dichiarazione.").toString(), iModoStampa);
		}
	    }
	    addRiga(sDicht);
	}
	String sOpzione = "";
	// The segnalazioni header is always printed, followed either by the option notes or by the
	// no-notes line.
	addRiga(new StringBuffer("~S").append(sAltreinf).toString(), iModoStampa);
	if (!E.trim().equals(""))
	    sOpzione = sOpzione + "\n" + E;
	if (!S.trim().equals(""))
	    sOpzione = sOpzione + "\n" + S;
	if (sDichiarazione.substring(549, 550).equals("1"))
	    sOpzione = sOpzione + "\n   - dichiarazione congiunta";
	if (sDichiarazione.substring(555, 556).equals("1"))
	    sOpzione = sOpzione + "\n   - dichiarazione parziale";
	// Flag 554 marks a substitute declaration. An accepted record (R at 17) shows the replaced
	// protocol 207-224 and 224-230 as acquired; any other record shows it as a requested
	// replacement.
	if (sDichiarazione.substring(554, 555).equals("1")) {
	    if (sDichiarazione.substring(17, 18).equals("R")) {
		sOpzione = sOpzione + "\n   - dichiarazione sostitutiva della dichiarazione acquisita con protocollo:\n     ";
		sOpzione = sOpzione + sDichiarazione.substring(207, 224) + " - " + sDichiarazione.substring(224, 230);
	    } else {
		sOpzione = sOpzione + "\n   - richiesta la sostituzione della dichiarazione con protocollo:\n     ";
		sOpzione = sOpzione + sDichiarazione.substring(207, 224) + " - " + sDichiarazione.substring(224, 230);
	    }
	}
	// Non-conformity is reported when flag 556 is set or the record type at 17 is Q. Flag 559
	// switches to the user-confirmed wording, and for an R record flag 559 also adds the confirmed
	// note below.
	if ((sDichiarazione.substring(556, 557).equals("1")) || sDichiarazione.substring(17, 18).equals("Q")) {
	    if (sDichiarazione.substring(559, 560).equals("1"))
		sOpzione += "\n   - dichiarazione non conforme alle specifiche anche se confermata dall'utente";
	    else if (sDichiarazione.substring(556, 557).equals("1"))
		sOpzione += "\n   - dichiarazione non conforme alle specifiche";
	}
	if (sDichiarazione.substring(559, 560).equals("1") && sDichiarazione.substring(17, 18).equals("R"))
	    sOpzione += "\n   - dichiarazione confermata";
	// Each remaining flag at 560-572 and 1994-1997 adds one fixed note when it is "1".
	if (sDichiarazione.substring(560, 561).equals("1"))
	    sOpzione += "\n   - dichiarazione trasmessa in via sperimentale";
	if (sDichiarazione.substring(561, 562).equals("1"))
	    sOpzione += "\n   - dichiarazione con modulo errato";
	if (sDichiarazione.substring(562, 563).equals("1"))
	    sOpzione += "\n   - dichiarazione incompleta";
	if (sDichiarazione.substring(563, 564).equals("1"))
	    sOpzione += "\n   - dichiarazione con dati anagrafici incompleti";
	if (sDichiarazione.substring(564, 565).equals("1"))
	    sOpzione += "\n   - dichiarazione con formato errato";
	if (sDichiarazione.substring(565, 566).equals("1"))
	    sOpzione += "\n   - dichiarazione con risoluzione di non conformita'";
	if (sDichiarazione.substring(566, 567).equals("1"))
	    sOpzione += "\n   - dichiarazione con il modello contenuto nel protocollo errato";
	if (sDichiarazione.substring(567, 568).equals("1"))
	    sOpzione += "\n   - dichiarazione non compilata";
	if (sDichiarazione.substring(568, 569).equals("1"))
	    sOpzione += "\n   - dichiarazione non firmata";
	if (sDichiarazione.substring(569, 570).equals("1"))
	    sOpzione += "\n   - dichiarazione su modello non conforme";
	if (sDichiarazione.substring(570, 571).equals("1"))
	    sOpzione += "\n   - dichiarazione smarrita";
	if (sDichiarazione.substring(571, 572).equals("1"))
	    sOpzione += "\n   - dichiarazione con codice fiscale diverso da quello del frontespizio";
	if (sDichiarazione.substring(572, 573).equals("1"))
	    sOpzione += "\n   - dichiarazione con incoerenza nei dati dichiarati";
	if (sDichiarazione.substring(1994, 1995).equals("1"))
	    sOpzione += "\n   - altri casi 1";
	if (sDichiarazione.substring(1995, 1996).equals("1"))
	    sOpzione += "\n   - altri casi 2";
	if (sDichiarazione.substring(1996, 1997).equals("1"))
	    sOpzione += "\n   - altri casi 3";
	if (sDichiarazione.substring(1997, 1998).equals("1"))
	    sOpzione += "\n   - altri casi 4";
	String sDicht0 = "";
	// When irregularities were printed, a newline and the ~S marker go in front of the notes.
	if (!sOpzione.trim().equals("")) {
	    if (!getSegnalazioni(sDichiarazione, 1).trim().equals(""))
		sVar1 = sVar1 + "\n";
	    if (!getSegnalazioni(sDichiarazione, 1).trim().equals(""))
		sDicht0 = "~S";
	    addRiga(new StringBuffer(String.valueOf(sVar1)).append(sDicht0).append(sOpzione).toString(), iModoStampa);
	}
	if (sOpzione.trim().equals(""))
	    addRiga("\n Non risultano segnalazioni.", iModoStampa);
	addRiga(sDicht);
	// The attestation date at 52-60 is stored year first and printed day first. It is the receipt
	// date unless the declaration supplies its own date below.
	String sDataRicevuta = new StringBuffer(String.valueOf(sAttestazione.substring(58, 60))).append("/").append(sAttestazione.substring(56, 58)).append("/").append(sAttestazione.substring(52, 56)).toString();
	// Attestation fields: receipt version 460-462, sender code 145-161, sender name 164-224 and
	// the two characters at 143-145.
	String sVersRic = sAttestazione.substring(460, 462).trim();
	String sT2 = sAttestazione.substring(145, 161);
	String sRS = sAttestazione.substring(164, 224);
	String sT3 = sAttestazione.substring(161, 164);
	String sT4 = sAttestazione.substring(143, 145);
	sTestoAttestazione = sVar0 + sOpz + " Attestazione ai sensi dell'art.9, comma 4, del decreto dirigenziale del 31/7/1998\n e successive modificazioni.\n\n";
	// Flag 555 (partial data) adds the paragraph on deferred controls.
	if ((sDichiarazione.substring(555, 556)).equals("1")) {
	    sTestoAttestazione += " I dati ricevuti sono parziali. L'Amministrazione si riserva di eseguire i\n controlli, compresi quelli di tipo contabile, all'atto dell'avvenuta\n trasmissione della dichiarazione completa.\n\n";
	}
	// sD0M_2 is reused as the sender label; the sender block below is printed only when it is not
	// empty.
	if (sT4.equals("F30") || !sT2.trim().equals("")) {
	    sD0M_2 = " Invio effettuato da : ";
	} else {
	    sD0M_2 = "";
	}

	String sEtichettaNome = "";
	if (!(sNomeResponsabile.equals(""))) {
	    String sNome = "";
	    if (sCfResponsabile.trim().length() == 16) {
		sEtichettaNome = "  cognome e nome : ";
		sNome = sNomeResponsabile.substring(0, 24).trim() + " " + sNomeResponsabile.substring(24).trim();
	    } else {
		sEtichettaNome = "  denominazione  : ";
		sNome = sNomeResponsabile.trim();
	    }
	    sNomeResponsabile = controllaStringa(sNome);
	}
	sTestoAttestazione += " Responsabile della trasmissione:\n   " + sEtichettaNome + sNomeResponsabile + "\n";
	sTestoAttestazione += "     codice fiscale : " + sCfResponsabile;
	sTestoAttestazione += "\n\n";
	// The sender's label and name are worked out again here from the sender code, with the same
	// 16-character rule.
	if (!sT2.trim().equals("")) {
	    String sNome = "";
	    if (sT2.trim().length() == 16) {
		sEtichettaNome = "  cognome e nome : ";
		sNome = sRS.substring(0, 24).trim() + " " + sRS.substring(24).trim();
	    } else {
		sEtichettaNome = "  denominazione  : ";
		sNome = sRS.trim();
	    }
	    sRS = controllaStringa(sNome);
	}
	if (!sD0M_2.equals("")) {
	    sTestoAttestazione += sD0M_2 + "\n   " + sEtichettaNome + sRS + "\n";
	    sTestoAttestazione += "     codice fiscale : " + sT2;
	    sTestoAttestazione += "\n\n";
	}
	String sDestinazioneTx = "";
	// Service-center code at 575, skipped when blank or 0.
	if (!sDichiarazione.substring(575, 576).trim().equals("")) {
	    if (!sDichiarazione.substring(575, 576).trim().equals("0")) {
		sDestinazioneTx = sDichiarazione.substring(575, 576).trim();
		sTestoAttestazione += " Codice del centro di servizio: " + sDestinazioneTx + "\n\n";
	    }
	}
	String sProgrInvio = "---";
	String sProgrInvio0 = "---";
	String sNumComp = "---";

	// The pack, progressive and CAB numbers (1986-1989, 1979-1986, 1989-1994) are printed when any
	// of them is filled. A blank progressive or CAB shows "---", but a blank pack number shows as
	// an empty string.
	if (!(sDichiarazione.substring(1979, 1986).trim().equals("")) || !(sDichiarazione.substring(1986, 1989).trim().equals("")) || !(sDichiarazione.substring(1989, 1994).trim().equals(""))) {
	    sProgrInvio = sDichiarazione.substring(1986, 1989).trim();
	    if (!(sDichiarazione.substring(1979, 1986).trim().equals(""))) {
		sProgrInvio0 = sDichiarazione.substring(1979, 1986).trim();
	    }
	    if (!(sDichiarazione.substring(1989, 1994).trim().equals(""))) {
		sNumComp = sDichiarazione.substring(1989, 1994).trim();
	    }
	    sTestoAttestazione += " Pacco n. " + sProgrInvio + "   Progressivo n. " + sProgrInvio0 + "   CAB " + sNumComp + "\n\n";
	}

	// Receipt date and version: with flag 1114 set, the attestation date plus version 1115-1117.
	// Otherwise a filled declaration date at 1117-1125 replaces the attestation date and the
	// version at 1115-1117 replaces the attestation version, and a blank version leaves out the
	// version text.
	if (sDichiarazione.substring(1114, 1115).equals("1")) {
	    String sV1Z = sDichiarazione.substring(1115, 1117).trim();
	    sTestoAttestazione = new StringBuffer(String.valueOf(sTestoAttestazione)).append(" Ricevuta prodotta il ").append(sDataRicevuta).append("  versione n. ").append(sV1Z).toString();
	} else {
	    if (!(sDichiarazione.substring(1117, 1125).trim().equals("")) && !(sDichiarazione.substring(1117, 1125).trim().equals("00000000"))) {
		sDataRicevuta = new StringBuffer(String.valueOf(sDichiarazione.substring(1123, 1125))).append("/").append(sDichiarazione.substring(1121, 1123)).append("/").append(
			sDichiarazione.substring(1117, 1121)).toString();
		sVersRic = "";
		if (!sDichiarazione.substring(1115, 1117).trim().equals("")) {
		    sVersRic = sDichiarazione.substring(1115, 1117).trim();
		}
	    }

	    if (sVersRic.equals(""))
		sTestoAttestazione = new StringBuffer(String.valueOf(sTestoAttestazione)).append(" Ricevuta prodotta il ").append(sDataRicevuta).toString();
	    else
		sTestoAttestazione = new StringBuffer(String.valueOf(sTestoAttestazione)).append(" Ricevuta prodotta il ").append(sDataRicevuta).append("  versione n. ").append(sVersRic).toString();
	}

	// The file name comes from the attestation at 224-232, and the user's identifier from
	// 1833-1853, or from 89-101 when that is blank.
	String sNomeFile = sAttestazione.substring(224, 232).trim();
	String sNomeFile1 = "";
	if (!(sDichiarazione.substring(1833, 1853).trim().equals(""))) {
	    sNomeFile1 = sDichiarazione.substring(1833, 1853).trim();
	} else {
	    if (!sDichiarazione.substring(89, 101).trim().equals("")) {
		sNomeFile1 = sDichiarazione.substring(89, 101).trim();
	    }
	}
	if (!(sNomeFile.equals(""))) {
	    sTestoAttestazione += "\n " + "Nome del file: " + sNomeFile;
	}
	if (!sNomeFile1.equals("")) {
	    sTestoAttestazione += "\n " + "Identificativo della dichiarazione attribuito dall'utente: " + sNomeFile1;
	}
	// The software version is built from three two-digit fields at 468-474, each parsed to drop
	// leading zeros ("010203" prints 1.2.3). Its date at 474-482 is printed in stored order with
	// slashes. Non-numeric digits throw NumberFormatException.
	sTestoAttestazione += "\n " + "Versione e data del software di controllo: " + Integer.valueOf(sAttestazione.substring(468, 470)).intValue() + "." + Integer.valueOf(sAttestazione.substring(470, 472)).intValue() + "."
		+ Integer.valueOf(sAttestazione.substring(472, 474)).intValue() + " " + "del " + sAttestazione.substring(474, 476) + "/" + sAttestazione.substring(476, 478) + "/" + sAttestazione.substring(478, 482);
	// The check code at 2000-2039 is added only for accepted records longer than 2000 characters.
	if ((sDichiarazione.substring(17, 18).equals("R")) && (sDichiarazione.length() > 2000)) {
	    String nonRiscontro = sDichiarazione.substring(2000, 2039);
	    sTestoAttestazione += "\n\n Codice di riscontro della ricevuta: " + nonRiscontro;
	}
	String sRec0B = sTestoAttestazione + "\n~S";
	addRiga("~S" + sRec0B, iModoStampa);
	// The printed counter is incremented before pagination, so a failed pagination still counts as
	// printed.
	cRicevute.increaseRicevuteStampate();
	String sTotale = "";
	// Assembly: the frontispiece, then the "@#" separator line when both parts are enabled, then
	// the body. sDicht is reused to hold the body text.
	if (bFlm0Stampa == true) {
	    sDicht = TestoRiga.toString();
	}
	if (bFlmStampa == true) {
	    sTotale = sBuff.toString();
	}
	if (bFlm0Stampa == true) {
	    if (bFlmStampa == true) {
		sTotale += "\n@#\n";
	    }
	    sTotale += sDicht;
	}
	// Mode 1 returns the raw text. Other modes write it to fileNamePrint, pass the file with
	// daPagH2 and subHeader to SectionSeparator, keep its exec result, delete the file and reset
	// subHeader to two nulls. Any Throwable is swallowed, so a failure before exec returns the
	// unpaginated text.
	if (iModoStampa != 1) {
	    try {
		BufferedWriter buff = null;
		buff = new BufferedWriter(new FileWriter(fileNamePrint));
		buff.write(sTotale);
		buff.close();
		SectionSeparator sepPagine = new SectionSeparator(fileNamePrint, daPagH2, subHeader, false);
		if (iModoStampa == 3)
		    sepPagine.setFormatoPDF(true);
		else
		    sepPagine.setFormatoPDF(false);
		sTotale = sepPagine.exec();
		File fStampa = new File(fileNamePrint);
		fStampa.delete();
		subHeader = new Vector();
		subHeader.addElement(null);
		subHeader.addElement(null);
	    } catch (Throwable tExc) {
	    }
	}
	return sTotale;
    }

    /**
     * Frontispiece of a 730 record. sCfTrasmittente is the transmitter code from the attestation
     * and prints "---" when blank, zero or all zeros. The spouse's code (101-117) and name
     * (1933-1977) print only when both are present.
     */
    public String getTesto730(String sRecord0, String sCfTrasmittente) {
	StringBuffer sBuff = new StringBuffer();
	String sRecord = "\n\n --------------------------------------------------------------------------------------\n";
	String sSpZio = "                             ";
	String sT1 = " ~2DATI DEL CONIUGE~1            ";
	String sT2 = " ~2DATI DEL RAPPRESENTANTE O~1   ";
	String sT3 = " ~2TUTORE~1                      ";
	String sT4 = " ~2FIRMA DELLA DICHIARAZIONE~1   ";
	String sT5 = " ~2PRESENTAZIONE DELLA~1         ";
	String sT6 = " ~2DICHIARAZIONE~1               ";
	String sT7 = " ~2TIPO DI DICHIARAZIONE~1       ";

	String sRec0 = sRecord0;
	String sVar1 = sRec0.substring(0, 17);
	String sRec0A = "";
	String sRec0B = "";
	String sCfConiuge = "";
	String sNomeConiuge = "";
	// A spouse code that is blank, "0" or sixteen zeros counts as absent, and in that case the
	// spouse name is not read either.
	if (!(sRec0.substring(101, 117).trim().equals("")) && !(sRec0.substring(101, 117).trim().equals("0000000000000000")) && !(sRec0.substring(101, 117).trim().equals("0"))) {
	    sCfConiuge = sRec0.substring(101, 117).trim();
	    sNomeConiuge = sRec0.substring(1933, 1977);
	}
	// The representative's code 230-246 and name 306-366 follow the same absence rule.
	if (!(sRec0.substring(230, 246).trim().equals("")) && !(sRec0.substring(230, 246).trim().equals("0000000000000000")) && !(sRec0.substring(230, 246).trim().equals("0"))) {
	    sRec0A = sRec0.substring(230, 246).trim();
	    sRec0B = sRec0.substring(306, 366);
	}
	String sVar2 = sRec0.substring(32, 38);
	sBuff.append("~S" + getTestata(sRec0));
	String sSpaz = "";
	String sCodiceFiscale = "---";
	String sNome = "---";
	sSpaz = "NO";
	// Each block ends with a SI/NO box: declarant 1853, spouse 1854, representative 1855, each SI
	// only for "1".
	if (sRec0.substring(1853, 1854).trim().equals("1"))
	    sSpaz = "SI";
	sBuff.append(getSezione1(sRec0));
	sBuff.append(sSpZio + "Casella dichiarante: " + sSpaz);
	sBuff.append(sRecord);
	sSpaz = "NO";
	if (sRec0.substring(1854, 1855).trim().equals("1"))
	    sSpaz = "SI";
	String sTestata1 = "Cognome e nome : ";

	if (!(sCfConiuge.trim().equals("")) && !(sNomeConiuge.trim().equals(""))) {
	    if (!(sCfConiuge.trim().equals(""))) {
		sCodiceFiscale = sCfConiuge;
	    }
	    if (!sNomeConiuge.trim().equals("")) {
		sNome = sNomeConiuge;
	    }

	    // The spouse name field has 44 characters, so the 16-character code case splits it into 24
	    // and 20.
	    if (sCfConiuge.trim().length() == 16) {
		if (!(sNomeConiuge.trim().equals(""))) {
		    // viene messo uno spazio tra cognome e nome
		    sNome = sNomeConiuge.substring(0, 24).trim() + " " + sNomeConiuge.substring(24).trim();
		}
		sTestata1 = "Cognome e nome : ";
	    }
	    if (sCfConiuge.trim().length() != 16) {
		sTestata1 = "Denominazione  : ";
		if (!(sNomeConiuge.trim().equals(""))) {
		    sNome = sNomeConiuge.trim();
		}
	    }
	} else {
	    sTestata1 = "Cognome e nome : ";
	}
	sNome = controllaStringa(sNome);
	sBuff.append(sT1 + sTestata1 + sNome + "\n");
	sBuff.append(sSpZio + "Codice fiscale : " + sCodiceFiscale + "\n");
	sBuff.append(sSpZio + "Casella coniuge: " + sSpaz);
	sBuff.append(sRecord);
	sSpaz = "NO";
	if (sRec0.substring(1855, 1856).trim().equals("1"))
	    sSpaz = "SI";
	sTestata1 = "Cognome e nome : ";
	sCodiceFiscale = "---";
	sNome = "---";
	// Unlike the spouse, the representative is printed when either the code or the name is
	// present; a missing part shows as "---".
	if (!(sRec0A.trim().equals("")) || !(sRec0B.trim().equals(""))) {
	    if (!sRec0A.trim().equals("")) {
		sCodiceFiscale = sRec0A;
	    }
	    if (!sRec0B.trim().equals("")) {
		sNome = sRec0B;
	    }

	    if (sRec0A.trim().length() == 16) {
		if (!(sRec0B.trim().equals(""))) {
		    sNome = sRec0B.substring(0, 24).trim() + " " + sRec0B.substring(24).trim();
		}
		sTestata1 = "Cognome e nome : ";
	    }
	    if (sRec0A.trim().length() != 16) {
		sTestata1 = "Denominazione  : ";
		if (!(sRec0B.trim().equals(""))) {
		    sNome = sRec0B.trim();
		}
	    }
	} else {
	    sTestata1 = "Cognome e nome : ";
	}
	sNome = controllaStringa(sNome);
	sBuff.append(sT2 + sTestata1 + sNome + "\n");
	sBuff.append(sT3 + "Codice fiscale : " + sCodiceFiscale + "\n");
	sBuff.append(sSpZio + "Casella rappresentante: " + sSpaz);
	sBuff.append(sRecord);
	// The sostituto block ends without a newline, so the separator line follows it directly.
	sBuff.append(getSezioneSostituto(sRec0));
	sBuff.append(sRecord);
	String sTestata1F = "";
	sTestata1F = "NO";
	sTestata1 = "Firma del dichiarante: ";
	// Signature flags: declarant 391, spouse 1977, representative or guardian 1978.
	if (sRec0.substring(391, 392).equals("1"))
	    sTestata1F = "SI";
	sBuff.append(sT4 + sTestata1 + sTestata1F + "\n");
	sTestata1F = "NO";
	sTestata1 = "Firma del coniuge: ";
	if (sRec0.substring(1977, 1978).equals("1"))
	    sTestata1F = "SI";
	sBuff.append(sSpZio + sTestata1 + sTestata1F + "\n");
	sTestata1F = "NO";
	sTestata1 = "Firma del rappresentante o tutore: ";
	if (sRec0.substring(1978, 1979).equals("1"))
	    sTestata1F = "SI";
	sBuff.append(sSpZio + sTestata1 + sTestata1F);
	sBuff.append(sRecord);
	String sTrasmittente = "---";
	if (!(sCfTrasmittente.trim().equals("")) && !(sCfTrasmittente.trim().equals("0000000000000000")) && !(sCfTrasmittente.trim().equals("0")))
	    sTrasmittente = sCfTrasmittente;
	sBuff.append("~S" + sT5 + "Codice fiscale del soggetto che ha trasmesso la \n");
	sBuff.append(sT6 + "dichiarazione: " + sTrasmittente);
	sBuff.append(sRecord);
	String sIntegrativa = "NO";
	String sRettificativa = "NO";
	// Integrativa reads flag 548 and rettificativa reads flag 1856.
	if (sRec0.substring(548, 549).trim().equals("1"))
	    sIntegrativa = "SI";
	if (sRec0.substring(1856, 1857).equals("1"))
	    sRettificativa = "SI";
	sBuff.append("~S" + sT7 + "Dichiarazione integrativa  : " + sIntegrativa + "\n");
	sBuff.append(sSpZio + "Dichiarazione rettificativa: " + sRettificativa);
	sBuff.append(sRecord);
	// The closing paragraph is added only for accepted records.
	if (sRec0.substring(17, 18).equals("R"))
	    sBuff.append("~S" + getRigaFinale());
	sBuff.append("\n~S");
	return sBuff.toString();
    }

    public String getTesto770(String sRecord0) {
	StringBuffer sBuff = new StringBuffer();
	String sRecord = "\n --------------------------------------------------------------------------------------\n";
	String sSpZio = "                             ";
	String sT1 = " ~2RAPPRESENTANTE FIRMATARIO~1   ";
	String sT2 = " ~2DELLA DICHIARAZIONE~1         ";
	String sT3 = " ~2FIRMA DELLA DICHIARAZIONE~1   ";
	String sT6 = " ~2TIPO DI DICHIARAZIONE~1       ";
	String sT7 = " ~2PRESENTAZIONE DELLA         Sezione I~1";
	String sT8 = " ~2DICHIARAZIONE~1               ";
	String sSolido = "~2Sezione II~1";
	String sFondo = "~2Sezione III~1";
	String sRec0 = sRecord0;
	String sVar1 = sRec0.substring(0, 17);
	String sRec0A = sRec0.substring(230, 246).trim();
	String sRec0B = sRec0.substring(306, 366);
	String sCodiceCarica = "---";
	// The role code at 366-368 shows "---" when blank, "0" or "00"; otherwise its two raw
	// characters are shown.
	if (!(sRec0.substring(366, 368).trim().equals("")) && !(sRec0.substring(366, 368).trim().equals("00")) && !(sRec0.substring(366, 368).trim().equals("0"))) {
	    sCodiceCarica = sRec0.substring(366, 368);
	}
	String sDataNomina = "---";
	// The appointment date at 369-375 is printed as month (first two characters) and year (last
	// four); "000000" or blank prints "---".
	if (!(sRec0.substring(369, 375).equals("000000"))) {
	    if (!(sRec0.substring(369, 375).trim().equals("")))
		sDataNomina = "mese " + sRec0.substring(369, 371) + "  anno " + sRec0.substring(371, 375);
	}
	String sDataInizio = "---";
	if (!(sRec0.substring(375, 383).equals("00000000"))) {
	    if (!(sRec0.substring(375, 383).trim().equals(""))) {
		sDataInizio = new StringBuffer(String.valueOf(sRec0.substring(375, 377))).append("/").append(sRec0.substring(377, 379)).append("/").append(sRec0.substring(379, 383)).toString();
	    }
	}
	String sDataFine = "---";
	if (!(sRec0.substring(383, 391).equals("00000000"))) {
	    if (!(sRec0.substring(383, 391).trim().equals(""))) {
		sDataFine = new StringBuffer(String.valueOf(sRec0.substring(383, 385))).append("/").append(sRec0.substring(385, 387)).append("/").append(sRec0.substring(387, 391)).toString();
	    }
	}

	String sVar2 = sRec0.substring(32, 38);
	sBuff.append("~S" + getTestata(sRec0));
	String sSpaz = "";
	String sTestata1 = "";
	String sCodiceFiscale = "---";
	String sNome = "---";
	// The representative's name and code use the 16-character rule. When both are blank, the label
	// uses the surname wording and the values are "---".
	if (!(sRec0A.trim().equals("")) || !(sRec0B.trim().equals(""))) {
	    if (!sRec0A.trim().equals("")) {
		sCodiceFiscale = sRec0A;
	    }
	    if (!sRec0B.trim().equals("")) {
		sNome = sRec0B;
	    }

	    if (sRec0A.trim().length() == 16) {
		if (!(sRec0B.trim().equals(""))) {
		    sNome = sRec0B.substring(0, 24).trim() + " " + sRec0B.substring(24).trim();
		}
		sTestata1 = "Cognome e nome : ";
	    }
	    if (sRec0A.trim().length() != 16) {
		sTestata1 = "Denominazione  : ";
		if (!(sRec0B.trim().equals(""))) {
		    sNome = sRec0B.trim();
		}
	    }
	} else {
	    sTestata1 = "Cognome e nome : ";
	}
	sNome = controllaStringa(sNome);
	sBuff.append(getSezione1(sRec0));
	sBuff.append(sRecord);

	sBuff.append(sT1 + sTestata1 + sNome + "\n");
	sBuff.append(sT2 + "Codice fiscale : " + sCodiceFiscale + "\n");
	sBuff.append(sSpZio + "Codice carica  : " + sCodiceCarica + "\n");
	sBuff.append(sSpZio + "Data nomina    : " + sDataNomina + "\n");
	sBuff.append(sRecord);
	// Inizio Quadri
	String sQuadri = getQuadri(sRecord0, new StringBuffer(String.valueOf(sRecord0.substring(27, 32))).append("D").toString());
	Vector vRagSoc0 = new Vector();

	vRagSoc0.removeAllElements();
	// The ticked boxes come from the model's D table, wrapped at 37 characters.
	if (!sQuadri.equals("")) {
	    if (sQuadri.trim().length() > 37) {
		vRagSoc0 = contaCaratteri(sQuadri.trim(), 37);
	    } else {
		vRagSoc0.addElement(sQuadri);
	    }
	} else {
	    vRagSoc0.addElement("---");
	}

	for (int iCountC = 0; iCountC < vRagSoc0.size(); iCountC++) {
	    if (iCountC == 0) {
		sBuff.append(sT3 + "Caselle barrate : " + vRagSoc0.elementAt(iCountC).toString() + "\n");
	    } else {
		sBuff.append(sSpZio + "   " + vRagSoc0.elementAt(iCountC).toString() + "\n");
	    }
	}

	sSpaz = "NO";
	if (sRec0.substring(391, 392).equals("1"))
	    sSpaz = "SI";
	sBuff.append(sSpZio + "Firma del dichiarante: " + sSpaz + "\n");
	sBuff.append(sRecord);
	String sCfIntermediario = "---";
	String S = "---";
	String sC = "---";
	// The intermediary code at 117-133 counts as absent when it is blank, "0" or sixteen zeros.
	if (!(sRec0.substring(117, 133).trim().equals("")) && !(sRec0.substring(117, 133).trim().equals("0000000000000000")) && !(sRec0.substring(117, 133).trim().equals("0"))) {
	    sCfIntermediario = sRec0.substring(117, 133).trim();
	}
	// Same three reception layouts as in getTesto, except that a date of "0" is also skipped here.
	if (sRec0.substring(54, 55).trim().equals("1")) {
	    if (!(sRec0.substring(66, 74).trim().equals("")) && !(sRec0.substring(66, 74).trim().equals("00000000")) && !(sRec0.substring(66, 74).trim().equals("0"))) {
		S = new StringBuffer(String.valueOf(sRec0.substring(66, 68))).append("/").append(sRec0.substring(68, 70)).append("/").append(sRec0.substring(70, 74)).toString();
	    }
	    if (!(sRec0.substring(55, 66).trim().equals(""))) {
		sC = sRec0.substring(55, 66).trim();
	    }
	} else {
	    if (sRec0.substring(54, 55).trim().equals("2")) {
		if (!(sRec0.substring(68, 76).trim().equals("")) && !(sRec0.substring(68, 76).trim().equals("00000000")) && !(sRec0.substring(68, 76).trim().equals("0"))) {
		    S = new StringBuffer(String.valueOf(sRec0.substring(68, 70))).append("/").append(sRec0.substring(70, 72)).append("/").append(sRec0.substring(72, 76)).toString();
		}
		if (!(sRec0.substring(55, 80).trim().equals(""))) {
		    sC = sRec0.substring(55, 80).trim();
		}
	    } else {
		if (sRec0.substring(54, 55).trim().equals("3")) {
		    if (!(sRec0.substring(65, 73).trim().equals("")) && !(sRec0.substring(65, 73).trim().equals("00000000")) && !(sRec0.substring(65, 73).trim().equals("0"))) {
			S = new StringBuffer(String.valueOf(sRec0.substring(65, 67))).append("/").append(sRec0.substring(67, 69)).append("/").append(sRec0.substring(69, 73)).toString();
		    }
		    if (!(sRec0.substring(55, 73).trim().equals(""))) {
			sC = sRec0.substring(55, 73).trim();
		    }
		}
	    }
	}

	String sV = "";
	String sO = "";
	// Flags 133 and 134 add notes on who prepared the declaration; flag 188 is the intermediary's
	// signature, printed in section III.
	if (sRec0.substring(133, 134).equals("1"))
	    sV = "Dichiarazione predisposta dal contribuente";
	if (sRec0.substring(134, 135).equals("1"))
	    sO = "Dichiarazione predisposta dal soggetto che la trasmette";
	sSpaz = "NO";
	if (sRec0.substring(188, 189).equals("1"))
	    sSpaz = "SI";

	sBuff.append("~S" + sT7 + "\n");
	sBuff.append(sT8 + "Codice fiscale dell'intermediario : " + sCfIntermediario + "\n");
	sBuff.append(sSpZio + "Ricevuta di presentazione : " + S + "\n");
	sBuff.append(sSpZio + "     protocollo n. " + sC + "\n");
	if (!sV.equals(""))
	    sBuff.append(sSpZio + sV + "\n");
	if (!sO.equals(""))
	    sBuff.append(sSpZio + sO + "\n");

	String sCasella = "---";
	// The box letter at 151 is uppercased; a blank prints "---".
	if (!(sRec0.substring(151, 152).trim().equals("")))
	    sCasella = sRec0.substring(151, 152).toUpperCase();
	sBuff.append(sSpZio + sSolido + "\n");
	sBuff.append(sSpZio + "Casella : " + sCasella + "\n");
	sBuff.append(sSpZio + "Quadri per i quali e' stato assunto l'impegno a trasmettere: \n");
	// The sections the sender undertook to transmit come from the T table, wrapped at 52
	// characters.
	sQuadri = getQuadri(sRecord0, new StringBuffer(String.valueOf(sRecord0.substring(27, 32))).append("T").toString());
	vRagSoc0.removeAllElements();
	if (!sQuadri.equals("")) {
	    if (sQuadri.trim().length() > 52) {
		vRagSoc0 = contaCaratteri(sQuadri.trim(), 52);
	    } else {
		vRagSoc0.addElement(sQuadri);
	    }
	} else {
	    vRagSoc0.addElement("---");
	}
	for (int iCountC = 0; iCountC < vRagSoc0.size(); iCountC++) {
	    if (iCountC == 0) {
		sBuff.append(sSpZio + "   " + vRagSoc0.elementAt(iCountC).toString() + "\n");
	    } else {
		sBuff.append(sSpZio + "   " + vRagSoc0.elementAt(iCountC).toString() + "\n");
	    }
	}

	sNome = "---";
	if (!(sRec0.substring(135, 151).trim().equals("")))
	    sNome = sRec0.substring(135, 151).trim();
	Vector vElencoQuadri = new Vector();

	// Each non-blank flag at 182-186 names another declaration that holds the remaining sections;
	// any non-blank character counts, not only "1".
	if (!(sRec0.substring(182, 183).trim().equals("")))
	    vElencoQuadri.addElement("770  ");
	if (!(sRec0.substring(183, 184).trim().equals("")))
	    vElencoQuadri.addElement("Unico Persone fisiche  ");
	if (!(sRec0.substring(184, 185).trim().equals("")))
	    vElencoQuadri.addElement("Unico Societa' di persone  ");
	if (!(sRec0.substring(185, 186).trim().equals("")))
	    vElencoQuadri.addElement("Unico Societa' di capitali  ");
	if (!(sRec0.substring(186, 187).trim().equals("")))
	    vElencoQuadri.addElement("Unico enti non commerciali  ");

	if (vElencoQuadri.size() != 0) {
	    sBuff.append(sSpZio + "I restanti quadri sono compresi nella dichiarazione :\n");
	    for (int iW = 0; iW < vElencoQuadri.size(); iW++) {
		sBuff.append(sSpZio + "   " + vElencoQuadri.elementAt(iW).toString() + "\n");
	    }
	} else {
	    sBuff.append(sSpZio + "I restanti quadri sono compresi nella dichiarazione : ---" + "\n");
	}

	// When flag 187 is "1", direct transmission is stated; otherwise the code at 135-151 is shown
	// as the sender.
	if (!sRec0.substring(187, 188).trim().equals("1"))
	    sBuff.append(sSpZio + "e sono trasmessi da : " + sNome + "\n");
	else {
	    sBuff.append(sSpZio + "e sono trasmessi direttamente o consegnati a banca o\n");
	    sBuff.append(sSpZio + "posta dal contribuente \n");
	}
	sBuff.append(sSpZio + sFondo + "\n");
	sBuff.append(sSpZio + "Firma dell'intermediario o del contribuente: " + sSpaz + "\n");
	sBuff.append(sRecord);
	sBuff.append("~S" + getVisto(sRecord0));
	sBuff.append(sRecord);
	sSpaz = "NO";
	if (sRec0.substring(548, 549).trim().equals("1"))
	    sSpaz = "SI";
	sBuff.append("~S" + sT6 + "Dichiarazione integrativa: " + sSpaz + "\n");
	sBuff.append(sRecord);
	if (sRec0.substring(17, 18).equals("R"))
	    sBuff.append("~S" + getRigaFinale());
	sBuff.append("\n~S");
	return sBuff.toString();
    }

    /**
     * Frontispiece for IVA and IVP records. The representative and signature blocks print only for
     * IVA, the tax period and group block only for IVP, and the presentation and visa blocks for
     * both.
     */
    public String getTestoIva(String sRecord0) {
	StringBuffer sBuff = new StringBuffer();
	String sRecord = "\n --------------------------------------------------------------------------------------\n";
	String sSpZio = "                             ";
	String sT1 = " ~2EREDE, RAPPRESENTANTE,~1      ";
	String sT2 = " ~2CURATORE FALLIMENTARE, ETC.~1 ";
	String sT3 = " ~2FIRMA DELLA DICHIARAZIONE~1   ";
	String sT4 = " ~2PRESENTAZIONE DELLA~1         ";
	String sT5 = " ~2DICHIARAZIONE~1               ";
	String sT6 = " ~2PERIODO DI IMPOSTA~1          ";
	String sT7 = " ~2TIPO DI DICHIARAZIONE~1       ";
	String sRec0 = sRecord0;
	String sVar1 = sRec0.substring(0, 17);
	String sRec0A = sRec0.substring(230, 246).trim();
	String sRec0B = sRec0.substring(306, 366);
	String sCodiceCarica = "---";
	if (!(sRec0.substring(366, 368).trim().equals("")) && !(sRec0.substring(366, 368).trim().equals("00")) && !(sRec0.substring(366, 368).trim().equals("0"))) {
	    sCodiceCarica = sRec0.substring(366, 368);
	}
	String sC = "NO";
	// Art. 74 bis flag at 368.
	if (sRec0.substring(368, 369).equals("1"))
	    sC = "SI";
	String sDataNomina = "---";
	if (!(sRec0.substring(369, 375).equals("000000"))) {
	    if (!(sRec0.substring(369, 375).trim().equals("")))
		sDataNomina = "mese " + sRec0.substring(369, 371) + "  anno " + sRec0.substring(371, 375);
	}
	String sDataInizio = "---";
	if (!(sRec0.substring(375, 383).equals("00000000"))) {
	    if (!(sRec0.substring(375, 383).trim().equals(""))) {
		sDataInizio = new StringBuffer(String.valueOf(sRec0.substring(375, 377))).append("/").append(sRec0.substring(377, 379)).append("/").append(sRec0.substring(379, 383)).toString();
	    }
	}
	String sDataFine = "---";
	if (!(sRec0.substring(383, 391).equals("00000000"))) {
	    if (!(sRec0.substring(383, 391).trim().equals(""))) {
		sDataFine = new StringBuffer(String.valueOf(sRec0.substring(383, 385))).append("/").append(sRec0.substring(385, 387)).append("/").append(sRec0.substring(387, 391)).toString();
	    }
	}
	// The VAT number is at 392-403; blank, "0" or eleven zeros prints " ---".
	String sPartitaIva = " ---";
	if (!(sRec0.substring(392, 403).trim().equals("")) && !(sRec0.substring(392, 403).trim().equals("0")) && !(sRec0.substring(392, 403).trim().equals("00000000000"))) {
	    sPartitaIva = sRec0.substring(392, 403).trim();
	}
	String sVar2 = sRec0.substring(32, 38);
	sBuff.append("~S" + getTestata(sRec0));
	String sSpaz = "";
	String sTestata1 = "";
	String sCodiceFiscale = "---";
	String sNome = "---";
	if (!(sRec0A.trim().equals("")) || !(sRec0B.trim().equals(""))) {
	    if (!sRec0A.trim().equals("")) {
		sCodiceFiscale = sRec0A;
	    }
	    if (!sRec0B.trim().equals("")) {
		sNome = sRec0B;
	    }

	    if (sRec0A.trim().length() == 16) {
		if (!(sRec0B.trim().equals(""))) {
		    sNome = sRec0B.substring(0, 24).trim() + " " + sRec0B.substring(24).trim();
		}
		sTestata1 = "Cognome e nome : ";
	    }
	    if (sRec0A.trim().length() != 16) {
		sTestata1 = "Denominazione  : ";
		if (!(sRec0B.trim().equals(""))) {
		    sNome = sRec0B.trim();
		}
	    }
	} else {
	    sTestata1 = "Cognome e nome : ";
	}
	sNome = controllaStringa(sNome);
	sBuff.append(getSezione1(sRec0));
	sBuff.append(sSpZio + "Partita IVA    : " + sPartitaIva + "\n");
	sBuff.append(sRecord);

	// Only IVA prints the representative block. Its procedure start (375-383) and end (383-391)
	// are printed as stored, split 2/2/4 with slashes.
	if (sRecord0.substring(27, 30).equals("IVA")) {
	    sBuff.append(sT1 + sTestata1 + sNome + "\n");
	    sBuff.append(sT2 + "Codice fiscale : " + sCodiceFiscale + "\n");
	    sBuff.append(sSpZio + "Codice carica  : " + sCodiceCarica + "\n");
	    sBuff.append(sSpZio + "Art. 74 bis    : " + sC + "\n");
	    sBuff.append(sSpZio + "Data nomina    : " + sDataNomina + "\n");
	    sBuff.append(sSpZio + "Data di inizio procedura : " + sDataInizio + "\n");
	    sBuff.append(sSpZio + "Data di fine procedura   : " + sDataFine + "\n");
	    sBuff.append(sRecord);
	}
	String sIntegrativa = "NO";
	if (sRec0.substring(548, 549).equals("1"))
	    sIntegrativa = "SI";
	if (sRecord0.substring(27, 30).equals("IVA")) {
	    sSpaz = "NO";
	    if (sRec0.substring(391, 392).equals("1"))
		sSpaz = "SI";
	    // For IVA, the substitute-declaration line reads the same flag 548 as integrativa.
	    sBuff.append(sT3 + "Dichiarazione sostitutiva : " + sIntegrativa + "\n");
	    sBuff.append(sSpZio + "Firma del dichiarante: " + sSpaz + "\n");
	    sBuff.append(sRecord);
	}
	String sCfIntermediario = "---";
	String S = "---";
	String sC0 = "---";
	if (!(sRec0.substring(117, 133).trim().equals("")) && !(sRec0.substring(117, 133).trim().equals("0000000000000000")) && !(sRec0.substring(117, 133).trim().equals("0"))) {
	    sCfIntermediario = sRec0.substring(117, 133).trim();
	}
	// Same reception layouts as in getTesto770, where a date of "0" is also skipped.
	if (sRec0.substring(54, 55).trim().equals("1")) {
	    if (!(sRec0.substring(66, 74).trim().equals("")) && !(sRec0.substring(66, 74).trim().equals("00000000")) && !(sRec0.substring(66, 74).trim().equals("0"))) {
		S = new StringBuffer(String.valueOf(sRec0.substring(66, 68))).append("/").append(sRec0.substring(68, 70)).append("/").append(sRec0.substring(70, 74)).toString();
	    }
	    if (!(sRec0.substring(55, 66).trim().equals(""))) {
		sC0 = sRec0.substring(55, 66).trim();
	    }
	} else {
	    if (sRec0.substring(54, 55).trim().equals("2")) {
		if (!(sRec0.substring(68, 76).trim().equals("")) && !(sRec0.substring(68, 76).trim().equals("00000000")) && !(sRec0.substring(68, 76).trim().equals("0"))) {
		    S = new StringBuffer(String.valueOf(sRec0.substring(68, 70))).append("/").append(sRec0.substring(70, 72)).append("/").append(sRec0.substring(72, 76)).toString();
		}
		if (!(sRec0.substring(55, 80).trim().equals(""))) {
		    sC0 = sRec0.substring(55, 80).trim();
		}
	    } else {
		if (sRec0.substring(54, 55).trim().equals("3")) {
		    if (!(sRec0.substring(65, 73).trim().equals("")) && !(sRec0.substring(65, 73).trim().equals("00000000")) && !(sRec0.substring(65, 73).trim().equals("0"))) {
			S = new StringBuffer(String.valueOf(sRec0.substring(65, 67))).append("/").append(sRec0.substring(67, 69)).append("/").append(sRec0.substring(69, 73)).toString();
		    }
		    if (!(sRec0.substring(55, 73).trim().equals(""))) {
			sC0 = sRec0.substring(55, 73).trim();
		    }
		}
	    }
	}
	String sV = "";
	String sO = "";
	if (sRec0.substring(133, 134).equals("1"))
	    sV = "Dichiarazione predisposta dal contribuente";
	if (sRec0.substring(134, 135).equals("1"))
	    sO = "Dichiarazione predisposta dal soggetto che la trasmette";
	sSpaz = "NO";
	if (sRec0.substring(188, 189).equals("1"))
	    sSpaz = "SI";
	sBuff.append("~S" + sT4 + "Codice fiscale dell'intermediario : " + sCfIntermediario + "\n");
	sBuff.append(sT5 + "Ricevuta di presentazione : " + S + "\n");
	sBuff.append(sSpZio + "     protocollo n. " + sC0 + "\n");
	if (!sV.equals(""))
	    sBuff.append(sSpZio + sV + "\n");
	if (!sO.equals(""))
	    sBuff.append(sSpZio + sO + "\n");
	sBuff.append(sSpZio + "Firma dell'intermediario : " + sSpaz + "\n");
	sBuff.append(sRecord);
	sBuff.append("~S" + getVisto(sRecord0));
	sBuff.append(sRecord);

	String sTrimestre = "";
	String sMese = "";
	String sSpe = "NO";
	sSpe = "NO";
	if (sRec0.substring(550, 551).equals("1"))
	    sSpe = "SI";
	String sSca = "NO";
	if (sRec0.substring(551, 552).equals("1"))
	    sSca = "SI";

	// The IVP period has the trimester at 409 and the month at 407-409, each left out when blank
	// or zero, and the year at 403-407.
	if (sRecord0.substring(27, 30).equals("IVP")) {
	    if (!sRec0.substring(409, 410).trim().equals("") && !sRec0.substring(409, 410).trim().equals("0")) {
		sTrimestre = "Trimestre " + sRec0.substring(409, 410) + "   ";
	    }
	    if (!sRec0.substring(407, 409).trim().equals("") && !sRec0.substring(407, 409).trim().equals("00")) {
		sMese = "Mese " + sRec0.substring(407, 409) + "   ";
	    }
	}
	// Group flags: 550 for the group declaration, 551 for a company belonging to the group.
	if (sRecord0.substring(27, 30).equals("IVP")) {
	    sBuff.append("~S" + sT6 + "Periodo di imposta : " + sTrimestre + sMese + "Anno " + sRec0.substring(403, 407));
	    sBuff.append("\n\n");
	    sBuff.append("~S" + sT7 + "Dichiarazione integrativa : " + sIntegrativa + "\n");
	    sBuff.append(sSpZio + "Dichiarazione del gruppo  : " + sSpe + "\n");
	    sBuff.append(sSpZio + "Dichiarazione societa' aderente al gruppo : " + sSca + "\n");
	    sBuff.append(sRecord);
	}
	if (sRec0.substring(17, 18).equals("R"))
	    sBuff.append("~S" + getRigaFinale());
	sBuff.append("\n~S");
	return sBuff.toString();
    }

    /**
     * Notice returned instead of a receipt when getTesto rejects a record in a mode other than 1.
     * It names the model (27-32), the protocol (0-17 plus 32-38 for an accepted record, 0-17 alone
     * otherwise) and the declarant, and asks for a software update.
     */
    private String getTestoRicevutaErrata(String sRecord0) {
	String sVar1 = sRecord0.substring(0, 17);
	String sVar2 = sRecord0.substring(32, 38);
	String sRecord = "";
	String sRec0A = sRecord0.substring(38, 54).trim();
	String sRec0B = sRecord0.substring(246, 306);

	String sEtichettaNome = "";

	// The label and the name split follow the 16-character code rule used in the taxpayer block.
	if (!(sRec0B.equals(""))) {
	    if (sRec0A.trim().length() == 16) {
		sEtichettaNome = "  cognome e nome : ";
		sRec0B = sRec0B.substring(0, 24).trim() + " " + sRec0B.substring(24).trim();
	    } else {
		sEtichettaNome = "  denominazione  : ";
		sRec0B = sRec0B.trim();
	    }
	}
	sRec0B = controllaStringa(sRec0B);
	String sGreetings = "";
	if ((sRecord0.substring(17, 18)).trim().equals("R")) {
	    sGreetings = "\n                              ATTENZIONE !";
	    sGreetings += "\n\n";
	    sGreetings += " La ricevuta relativa alla dichiarazione modello " + sRecord0.substring(27, 32) + " acquisita con protocollo\n " + sVar1 + " - " + sVar2 + " di : ";
	} else {
	    sGreetings = "\n                              ATTENZIONE !";
	    sGreetings += "\n\n";
	    sGreetings += " La ricevuta relativa alla dichiarazione modello " + sRecord0.substring(27, 32) + " scartata con protocollo\n dell'invio " + sVar1 + " di : ";
	}
	sRecord += "\n";
	sRecord += sGreetings;
	sRecord += "\n\n";
	sRecord += "   codice fiscale : " + sRec0A;
	sRecord += "\n";
	sRecord += " " + sEtichettaNome + sRec0B;
	sRecord += "\n\n";
	sRecord += " non può essere prodotta  in  quanto la versione dell'applicazione utilizzata  non  e'\n";
	sRecord += " l'ultima disponibile. E' necessario effettuare l'aggiornamento del software relativo\n";
	sRecord += " all'applicazione  \"Servizio telematico\".";
	return sRecord;
    }

    /**
     * Frontispiece for U models. UNI and UNR replace the representative titles. UNR drops the VAT
     * number, role, studi di settore, sections II and III and the certification block, and puts
     * the presentation title on two lines.
     */
    public String getTestoUNI(String sRecord0) {
	StringBuffer sBuff = new StringBuffer();
	String sRecord = "\n --------------------------------------------------------------------------------------\n";
	String sSpZio = "                             ";
	String sT1 = " ~2RAPPRESENTANTE FIRMATARIO~1   ";
	String sT2 = " ~2DELLA DICHIARAZIONE~1         ";
	String sT3 = " ~2                   ~1         ";
	String sT4 = " ~2EREDE, CURATORE~1             ";
	String sT5 = " ~2FALLIMENTARE  O~1             ";
	String sT6 = " ~2DELL'EREDITA', ETC.~1         ";
	String sT7 = " ~2     ~1                       ";
	String sT8 = " ~2EREDE~1                       ";
	String sT9 = " ~2     ~1                       ";
	// UNI uses the heir-and-receiver titles and UNR the heir title; other U codes keep the
	// representative titles.
	if (sRecord0.substring(27, 30).equals("UNI")) {
	    sT1 = sT4;
	    sT2 = sT5;
	    sT3 = sT6;
	}
	if (sRecord0.substring(27, 30).equals("UNR")) {
	    sT1 = sT8;
	    sT2 = sT7;
	    sT3 = sT9;
	}
	String sT_Caselle_barrate = " ~2FIRMA DELLA DICHIARAZIONE~1   ";
	String sT_A = " ~2PRESENTAZIONE DELLA         Sezione I~1";
	String sT_Presentaz = " ~2PRESENTAZIONE DELLA         ~1";
	String sT_DichC = " ~2DICHIARAZIONE~1               ";
	String sBB = "~2Sezione II~1";
	String sAA = "~2Sezione III~1";
	String sVar1 = sRecord0.substring(0, 17);
	String sRec0A = sRecord0.substring(230, 246).trim();
	String sRec0B = sRecord0.substring(306, 366);
	String sCodiceCarica = "---";
	if (!(sRecord0.substring(366, 368).trim().equals("")) && !(sRecord0.substring(366, 368).trim().equals("00")) && !(sRecord0.substring(366, 368).trim().equals("0"))) {
	    sCodiceCarica = sRecord0.substring(366, 368);
	}
	if (sRecord0.substring(368, 369).equals("1")) {
	}
	String sDataNomina = "---";
	// The appointment date at 369-375 is printed as month and year, "---" when blank or all zeros.
	if (!(sRecord0.substring(369, 375).equals("000000"))) {
	    if (!(sRecord0.substring(369, 375).trim().equals("")))
		sDataNomina = new StringBuffer("mese ").append(sRecord0.substring(369, 371)).append("  anno ").append(sRecord0.substring(371, 375)).toString();
	}
	if (!(sRecord0.substring(375, 383).equals("00000000"))) {
	    if (!(sRecord0.substring(375, 383).trim().equals("")))
		new StringBuffer(String.valueOf(sRecord0.substring(375, 377))).append("/").append(sRecord0.substring(377, 379)).append("/").append(sRecord0.substring(379, 383)).toString();
	}
	if (!(sRecord0.substring(383, 391).equals("00000000"))) {
	    if (!(sRecord0.substring(383, 391).trim().equals("")))
		new StringBuffer(String.valueOf(sRecord0.substring(383, 385))).append("/").append(sRecord0.substring(385, 387)).append("/").append(sRecord0.substring(387, 391)).toString();
	}
	String sVar2 = sRecord0.substring(32, 38);
	sBuff.append("~S" + getTestata(sRecord0));
	String sSpaz = "";
	String sTestata1 = "";
	String sCodiceFiscale = "---";
	String sNome = "---";
	if (!(sRec0A.trim().equals("")) || !(sRec0B.trim().equals(""))) {
	    if (!sRec0A.trim().equals("")) {
		sCodiceFiscale = sRec0A;
	    }
	    if (!sRec0B.trim().equals("")) {
		sNome = sRec0B;
	    }

	    if (sRec0A.trim().length() == 16) {
		if (!(sRec0B.trim().equals(""))) {
		    sNome = sRec0B.substring(0, 24).trim() + " " + sRec0B.substring(24).trim();
		}
		sTestata1 = "Cognome e nome : ";
	    }
	    if (sRec0A.trim().length() != 16) {
		sTestata1 = "Denominazione  : ";
		if (!(sRec0B.trim().equals(""))) {
		    sNome = sRec0B.trim();
		}
	    }
	} else {
	    sTestata1 = "Cognome e nome : ";
	}
	sNome = controllaStringa(sNome);
	sBuff.append(getSezione1(sRecord0));
	String sPartitaIva = " ---";
	if (!(sRecord0.substring(392, 403).trim().equals("")) && !(sRecord0.substring(392, 403).trim().equals("0")) && !(sRecord0.substring(392, 403).trim().equals("00000000000"))) {
	    sPartitaIva = sRecord0.substring(392, 403).trim();
	}
	if (!sRecord0.substring(27, 30).equals("UNR")) {
	    sBuff.append(sSpZio + "Partita IVA    : " + sPartitaIva + "\n");
	}
	sBuff.append(sRecord);
	// UNR always uses the surname wording, whatever the code length.
	if (sRecord0.substring(27, 30).equals("UNR")) {
	    sTestata1 = "Cognome e nome : ";
	}
	sBuff.append(sT1 + sTestata1 + sNome + "\n");
	sBuff.append(sT2 + "Codice fiscale : " + sCodiceFiscale + "\n");

	// UNI00 labels the date as appointment date; other codes label it as role date.
	if (!sRecord0.substring(27, 30).equals("UNR")) {
	    sBuff.append(sT3 + "Codice carica  : " + sCodiceCarica + "\n");
	    if (sRecord0.substring(27, 32).equals("UNI00")) {
		sBuff.append(sSpZio + "Data nomina    : " + sDataNomina + "\n");
	    } else {
		sBuff.append(sSpZio + "Data carica    : " + sDataNomina + "\n");
	    }
	}
	sBuff.append(sRecord);
	// The ticked boxes join the model's D table with 77000D. When both are empty the joined text
	// is blank and "---" prints. A list that fits in 37 characters prints with its joining space,
	// which comes first when the first list is empty.
	String sQuadri = getQuadri(sRecord0, new StringBuffer(String.valueOf(sRecord0.substring(27, 32))).append("D").toString());
	String sQuadri01 = getQuadri(sRecord0, "77000D");
	Vector vRagSoc0 = new Vector();
	vRagSoc0.removeAllElements();
	String sDummy = sQuadri.trim();
	sDummy = sDummy + " " + sQuadri01.trim();
	if (!sDummy.trim().equals("")) {
	    if (sDummy.trim().length() > 37) {
		vRagSoc0 = contaCaratteri(sDummy.trim(), 37);
	    } else {
		vRagSoc0.addElement(sDummy);
	    }
	} else {
	    vRagSoc0.addElement("---");
	}
	for (int iCountC = 0; iCountC < vRagSoc0.size(); iCountC++) {
	    if (iCountC == 0) {
		sBuff.append(sT_Caselle_barrate + "Caselle barrate : " + vRagSoc0.elementAt(iCountC).toString() + "\n");
	    } else {
		sBuff.append(sSpZio + "                  " + vRagSoc0.elementAt(iCountC).toString() + "\n");
	    }
	}
	sSpaz = "NO";
	// Studi di settore flag at 542, not printed for UNR.
	if (sRecord0.substring(542, 543).equals("1"))
	    sSpaz = "SI";
	if (!sRecord0.substring(27, 30).equals("UNR")) {
	    sBuff.append(sSpZio + "Studi di settore: " + sSpaz + "\n");
	}
	sSpaz = "NO";
	if (sRecord0.substring(391, 392).equals("1"))
	    sSpaz = "SI";
	sBuff.append(sSpZio + "Firma del contribuente: " + sSpaz + "\n");
	sBuff.append(sRecord);

	String sCfIntermediario = "---";
	String S = "---";
	String sC = "---";
	if (!(sRecord0.substring(117, 133).trim().equals("")) && !(sRecord0.substring(117, 133).trim().equals("0000000000000000")) && !(sRecord0.substring(117, 133).trim().equals("0"))) {
	    sCfIntermediario = sRecord0.substring(117, 133).trim();
	}
	if (sRecord0.substring(54, 55).trim().equals("1")) {
	    if (!(sRecord0.substring(66, 74).trim().equals("")) && !(sRecord0.substring(66, 74).trim().equals("00000000")) && !(sRecord0.substring(66, 74).trim().equals("0"))) {
		S = new StringBuffer(String.valueOf(sRecord0.substring(66, 68))).append("/").append(sRecord0.substring(68, 70)).append("/").append(sRecord0.substring(70, 74)).toString();
	    }
	    if (!(sRecord0.substring(55, 66).trim().equals(""))) {
		sC = sRecord0.substring(55, 66).trim();
	    }
	} else {
	    if (sRecord0.substring(54, 55).trim().equals("2")) {
		if (!(sRecord0.substring(68, 76).trim().equals("")) && !(sRecord0.substring(68, 76).trim().equals("00000000")) && !(sRecord0.substring(68, 76).trim().equals("0"))) {
		    S = new StringBuffer(String.valueOf(sRecord0.substring(68, 70))).append("/").append(sRecord0.substring(70, 72)).append("/").append(sRecord0.substring(72, 76)).toString();
		}
		if (!(sRecord0.substring(55, 80).trim().equals(""))) {
		    sC = sRecord0.substring(55, 80).trim();
		}
	    } else {
		if (sRecord0.substring(54, 55).trim().equals("3")) {
		    if (!(sRecord0.substring(65, 73).trim().equals("")) && !(sRecord0.substring(65, 73).trim().equals("00000000")) && !(sRecord0.substring(65, 73).trim().equals("0"))) {
			S = new StringBuffer(String.valueOf(sRecord0.substring(65, 67))).append("/").append(sRecord0.substring(67, 69)).append("/").append(sRecord0.substring(69, 73)).toString();
		    }
		    if (!(sRecord0.substring(55, 73).trim().equals(""))) {
			sC = sRecord0.substring(55, 73).trim();
		    }
		}
	    }
	}

	String sV = "";
	String sO = "";
	if (sRecord0.substring(133, 134).equals("1"))
	    sV = "Dichiarazione predisposta dal contribuente";
	if (sRecord0.substring(134, 135).equals("1"))
	    sO = "Dichiarazione predisposta dal soggetto che la trasmette";
	sSpaz = "NO";
	if (sRecord0.substring(188, 189).equals("1"))
	    sSpaz = "SI";
	// UNR puts the presentation title on the same lines as the intermediary code and the receipt
	// date.
	if (!sRecord0.substring(27, 30).equals("UNR")) {
	    sBuff.append("~S" + sT_A + "\n");
	    sBuff.append(sT_DichC + "Codice fiscale dell'intermediario : " + sCfIntermediario + "\n");
	    sBuff.append(sSpZio + "Ricevuta di presentazione : " + S + "\n");
	} else {
	    sBuff.append("~S" + sT_Presentaz + "Codice fiscale dell'intermediario : " + sCfIntermediario + "\n");
	    sBuff.append(sT_DichC + "Ricevuta di presentazione : " + S + "\n");
	}
	sBuff.append(sSpZio + "     protocollo n. " + sC + "\n");
	if (!sV.equals(""))
	    sBuff.append(sSpZio + sV + "\n");
	if (!sO.equals(""))
	    sBuff.append(sSpZio + sO + "\n");
	String sCasella = "---";
	if (!(sRecord0.substring(151, 152).trim().equals("")))
	    sCasella = sRecord0.substring(151, 152).toUpperCase();

	if (!sRecord0.substring(27, 30).equals("UNR")) {
	    sBuff.append(sSpZio + sBB + "\n");
	    sBuff.append(sSpZio + "Casella : " + sCasella + "\n");
	    sBuff.append(sSpZio + "Quadri del Mod. 770 per i quali e' stato assunto \n");
	    sBuff.append(sSpZio + "l'impegno a trasmettere: \n");
	    sDummy = "";
	    // Section II lists the sections of the 77000T table, wrapped at 52 characters.
	    sDummy = getQuadri(sRecord0, "77000T");
	    vRagSoc0.removeAllElements();
	    if (!sDummy.equals("")) {
		if (sDummy.trim().length() > 52) {
		    vRagSoc0 = contaCaratteri(sDummy.trim(), 52);
		} else {
		    vRagSoc0.addElement(sDummy);
		}
	    } else {
		vRagSoc0.addElement("---");
	    }
	    for (int iCountC = 0; iCountC < vRagSoc0.size(); iCountC++) {
		if (iCountC == 0) {
		    sBuff.append(sSpZio + "   " + vRagSoc0.elementAt(iCountC).toString() + "\n");
		} else {
		    sBuff.append(sSpZio + "   " + vRagSoc0.elementAt(iCountC).toString() + "\n");
		}
	    }
	    sNome = "---";
	    if (!(sRecord0.substring(135, 151).trim().equals("")))
		sNome = sRecord0.substring(135, 151).trim();
	    sBuff.append(sSpZio + "I restanti quadri del Mod. 770 sono\n");
	    // Flag 187 works as in getTesto770.
	    if (!sRecord0.substring(187, 188).trim().equals("1"))
		sBuff.append(sSpZio + "trasmessi da : " + sNome + "\n");
	    else {
		sBuff.append(sSpZio + "trasmessi direttamente o consegnati a banca o\n");
		sBuff.append(sSpZio + "posta dal contribuente \n");
	    }
	    sBuff.append(sSpZio + sAA + "\n");
	}
	sBuff.append(sSpZio + "Firma dell'intermediario o del contribuente: " + sSpaz + "\n");
	sBuff.append(sRecord);
	sBuff.append("~S" + getVisto(sRecord0));
	sBuff.append(sRecord);
	// The certification block is left out for UNR.
	if (!sRecord0.substring(27, 30).equals("UNR")) {
	    sBuff.append("~S" + getCertifTributaria(sRecord0));
	    sBuff.append(sRecord);
	}
	sBuff.append("~S" + getTipoDich(sRecord0));
	sBuff.append(sRecord);
	if (sRecord0.substring(17, 18).equals("R"))
	    sBuff.append("~S" + getRigaFinale());
	sBuff.append("\n~S");
	return sBuff.toString();
    }

    /**
     * Declaration-type block for U models: SI/NO for income 544, Irap 545, IVA 546, sostituto 547,
     * RW module 1876, rettificativa 1856 and ravvedimento 548, plus the exceptional-event code at
     * 1875 ("NO" when blank or 0). UNR gets only the rettificativa and ravvedimento lines, the
     * first one under the title.
     */
    private String getTipoDich(String sRecord0) {
	StringBuffer sBuff = new StringBuffer();
	String sTipoDichiarazione = " ~2TIPO DI DICHIARAZIONE~1       ";
	String sSpZio = "                             ";
	String sRedditi = "NO";
	String sIrap = "NO";
	String sIva = "NO";
	String sSostituto = "NO";
	String sModuloRW = "NO";
	String sRettificativa = "NO";
	String sRagR = "NO";
	String sEcc = "NO";
	if (sRecord0.substring(544, 545).trim().equals("1"))
	    sRedditi = "SI";
	if (sRecord0.substring(545, 546).trim().equals("1"))
	    sIrap = "SI";
	if (sRecord0.substring(546, 547).trim().equals("1"))
	    sIva = "SI";
	if (sRecord0.substring(547, 548).trim().equals("1"))
	    sSostituto = "SI";
	if (sRecord0.substring(1876, 1877).trim().equals("1"))
	    sModuloRW = "SI";
	if (sRecord0.substring(1856, 1857).trim().equals("1"))
	    sRettificativa = "SI";
	if (sRecord0.substring(548, 549).trim().equals("1"))
	    sRagR = "SI";
	if (!(sRecord0.substring(1875, 1876).trim().equals("")) && !(sRecord0.substring(1875, 1876).trim().equals("0"))) {
	    sEcc = sRecord0.substring(1875, 1876).trim();
	}
	String sRigaRW = "";
	if (sRecord0.substring(27, 30).equals("UNR")) {
	} else {
	    // U60 leaves the RW text empty but still appends its line, which gives an indented blank
	    // line.
	    if (!sRecord0.substring(27, 30).trim().equals("U60")) {
		sRigaRW = "Modulo RW: " + sModuloRW;
	    }
	    sBuff.append(sTipoDichiarazione + "Redditi  : " + sRedditi + "    Irap: " + sIrap + "    IVA: " + sIva + "    Sostituto: " + sSostituto + "\n");
	    sBuff.append(sSpZio + sRigaRW + "\n");
	}
	if (sRecord0.substring(27, 30).equals("UNR")) {
	    sBuff.append(sTipoDichiarazione + "Dichiarazione rettificativa: " + sRettificativa + "\n");
	} else {
	    sBuff.append(sSpZio + "Dichiarazione rettificativa: " + sRettificativa + "\n");
	}
	sBuff.append(sSpZio + "Ravvedimento operoso       : " + sRagR + "\n");
	if (sRecord0.substring(27, 30).equals("UNR")) {
	} else {
	    sBuff.append(sSpZio + "Codice evento eccezionale  : " + sEcc + "\n");
	}
	return sBuff.toString();
    }

    /**
     * Static value set by the last controllaVersione call that passed the model check.
     */
    public String getVersioneRicevutaFile() {
	return versioneFile;
    }

    /**
     * Visa block: the professional's code at 189-205 ("---" when blank), the visa flag at 205 and
     * the signature flag at 206.
     */
    private String getVisto(String sRecord0) {
	StringBuffer sBuff = new StringBuffer();
	String sRagS = " ~2VISTO DI CONFORMITA'~1        ";
	String sSpZio = "                             ";
	String sVar0 = "---";
	String sVerCorr = "NO";
	String sFirmaCorr = "NO";
	if (!(sRecord0.substring(189, 205).trim().equals(""))) {
	    sVar0 = sRecord0.substring(189, 205).trim();
	}
	if (sRecord0.substring(206, 207).equals("1"))
	    sFirmaCorr = "SI";
	if (sRecord0.substring(205, 206).equals("1"))
	    sVerCorr = "SI";
	sBuff.append(sRagS + "Codice fiscale del responsabile del C.A.F. o del\n");
	sBuff.append(sSpZio + "professionista : " + sVar0 + "\n");
	sBuff.append(sSpZio + "Visto : " + sVerCorr + "\n");
	sBuff.append(sSpZio + "Firma : " + sFirmaCorr + "\n");
	return sBuff.toString();
    }

    public Vector getVOpzioni() {
	return VOpzioni;
    }

    /**
     * Loads the lookup table for a six-character table code from the file named quadri, plus
     * characters 3-5 of the code, plus .txt, in the prog folder under CurrentDirectory.getRoot().
     * A missing or empty file leaves an empty table.
     */
    private void leggiQuadri(String sModello) {
	tabellaQuadri = new Vector();
	if (!new File(CurrentDirectory.getRoot() + "prog" + FS + "quadri" + sModello.substring(3, 5) + ".txt").exists()) {
	    return;
	}
	try {
	    BufferedReader br = null;
	    br = new BufferedReader(new FileReader(CurrentDirectory.getRoot() + "prog" + FS + "quadri" + sModello.substring(3, 5) + ".txt"));
	    String sLine = br.readLine();
	    if (sLine == null) {
		br.close();
		return;
	    }
	    long iRecord = 0;
	    String sTempZ = "xxxxxx";
	    String sTempC = "xxxxxx";
	    while (sLine != null) {
		// Kept lines start with sModello or with "xxxxxx". The text after column 6 is stored
		// trimmed. A line shorter than six characters is skipped; a read error stops reading and
		// keeps the entries read so far.
		if (sLine.startsWith(sModello) || sLine.startsWith(sTempZ) || sLine.startsWith(sTempC)) {
		    iRecord++;
		    String sTemp = sLine.substring(6).trim();
		    tabellaQuadri.addElement(sTemp);
		}
		sLine = br.readLine();
	    }
	    br.close();
	} catch (Throwable tExc) {
	}
	return;
    }

    private String quadriUni(String sAttestazione, String sDichiarazione) {
	String sQuadriCompilati = "";
	String sRecord = "";
	Vector vRagSoc0 = new Vector();

	vRagSoc0.removeAllElements();
	if (!(sRecord.equals(""))) {
	    if (sRecord.trim().length() > 64) {
		vRagSoc0 = contaCaratteri(sRecord.trim(), 64);
	    } else {
		vRagSoc0.addElement(sRecord);
	    }
	} else {
	    vRagSoc0.addElement("non esistono quadri compilati");
	}
	for (int iCountC = 0; iCountC < vRagSoc0.size(); iCountC++) {
	    if (iCountC == 0) {
		sQuadriCompilati = sQuadriCompilati + " Quadri compilati  : " + vRagSoc0.elementAt(iCountC).toString() + "\n";
	    } else {
		sQuadriCompilati = sQuadriCompilati + "                     " + vRagSoc0.elementAt(iCountC).toString() + "\n";
	    }
	}
	return sQuadriCompilati;
    }

    /**
     * Continuation header for the body pages: heading, a (segue) marker, the section 1 block and a
     * separator line. It appends to the static vectors that getTesto creates, so calling it first
     * throws NullPointerException on daPagH2.
     */
    private void setSubHeader(String sRecord0) {
	String sTesto = getTestata(sRecord0) + "\n                                     (segue)\n" + getSezione1(sRecord0)
		+ "\n --------------------------------------------------------------------------------------\n";
	subHeader.addElement(sTesto);
	daPagH2.addElement(new Integer(2));
	subHeader2 = sTesto;
	return;
    }

    /**
     * Frontispiece variant with its own marker; it appends in the same way but leaves subHeader2
     * unchanged.
     */
    private void setSubHeaderFrontespizio(String sRecord0) {
	String sTesto = getTestata(sRecord0) + "                            (segue frontespizio)\n" + getSezione1(sRecord0)
		+ "\n --------------------------------------------------------------------------------------\n";
	subHeader.addElement(sTesto);
	daPagH2.addElement(new Integer(2));
	return;
    }

    /**
     * Picks the heading lines by model prefix, checked in order with the first match winning. An
     * unknown code leaves both lines blank, so modello becomes two spaces. It also refills the
     * static vTestataGenerale without the leading marker. For 770, modello is the trimmed first
     * line followed by two spaces.
     */
    public void setTestataGenerale(String sRecord0) {
	testataGenerale = "";
	String s0 = "";
	String s1 = "";
	modello = "";
	if (sRecord0.substring(27, 30).startsWith("770")) {
	    s0 = "                       770 2000";
	} else if (sRecord0.substring(27, 30).startsWith("IVA")) {
	    s0 = "                       IVA 2000";
	} else if (sRecord0.substring(27, 30).startsWith("IVP")) {
	    s0 = "             IVA Periodica 2000";
	} else if (sRecord0.substring(27, 30).startsWith("730")) {
	    s0 = "                       730 2000";
	} else if (sRecord0.substring(27, 30).startsWith("SC")) {
	    s0 = "   Scelte dell'8 per mille 2000";
	} else if (sRecord0.substring(27, 30).startsWith("U50")) {
	    s0 = "                     UNICO 2000";
	    s1 = "            SOCIETA' DI PERSONE";
	} else if (sRecord0.substring(27, 30).startsWith("U60")) {
	    s0 = "                     UNICO 2000";
	    s1 = "           SOCIETA' DI CAPITALI";
	} else if (sRecord0.substring(27, 30).startsWith("UNI")) {
	    s0 = "                     UNICO 2000";
	    s1 = "                PERSONE FISICHE";
	} else if (sRecord0.substring(27, 30).startsWith("UNR")) {
	    s0 = "                     UNICO 2000";
	    s1 = "  PERSONE FISICHE NON RESIDENTI";
	} else if (sRecord0.substring(27, 30).startsWith("U61")) {
	    s0 = "                     UNICO 2000";
	    s1 = "           ENTI NON COMMERCIALI";
	}
	testataGenerale = " ~2AGENZIA DELLE ENTRATE                            " + s0 + "\n                                                 " + s1;
	modello = (s0.trim()) + "  " + (s1.trim());
	vTestataGenerale.removeAllElements();
	vTestataGenerale.addElement("AGENZIA DELLE ENTRATE                            " + s0);
	vTestataGenerale.addElement("                                                 " + s1);
	return;
    }

    /**
     * Stores the caller's vector itself in the static field, so the setting affects every
     * instance; getTesto reads elements 0 and 1.
     */
    public void setVOpzioni(Vector vOpzioni) {
	VOpzioni = vOpzioni;
	return;
    }
}
