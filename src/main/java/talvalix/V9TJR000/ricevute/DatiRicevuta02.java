/*
 * Turns two fixed-width receipt records, a P record and an R or Q record, into printable strings
 * and string vectors. Callers first store the records and a call type with setRecordP,
 * setRecordR_Q and setTipoChiamata, plus setDatiContUnico for the UNICO breakdowns. They then ask
 * getDato or getDatoVettore for a key, and each key is passed to a private reader that cuts fixed
 * offsets out of the stored records, with positions 27–32 of the R/Q record choosing most
 * model-specific branches. Some readers also load external tables: code tables through
 * LeggiCodici, error texts through LeggiScarti and DiaDecoder, and quadri layout rows from a
 * quadriNN.txt file under the CurrentDirectory root. getIrreg also sets the asterisco flag that
 * getAster reads, so getAster reflects the most recent getIrreg call.
 */
package talvalix.V9TJR000.ricevute;

import finanze.IDTE.generale2002.DiaDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import talvalix.V9TJU000.utility.CurrentDirectory;

/**
 * Estrae dai record della ricevuta i dati da stampare.
 */
public class DatiRicevuta02
{

	/**
	 * Rebuilt by leggiQuadri on each getQuadri call. Each element is the rest of a matching file
	 * line after its 6-character id: a 4-digit start offset, a 4-digit end offset and the quadro
	 * name. It stays null until the first getQuadri call.
	 */
	private Vector tabellaQuadri;

  /**
   * Used only to build the path of the quadri file in leggiQuadri.
   */
  private static String FS = File.separator;    // separatore simbolico del file system
	private String modello = "";    // tipo di modello (730, IVA, Unico, 770, ...)
	/**
	 * Cleared at the start of every getIrreg call and set to true when any error block carries the
	 * '*' marker at its last position.
	 */
	protected boolean asterisco = false;           // presenza del simbolo * 
	/**
	 * Every P-record getter reads fixed offsets, so the string must reach the highest offset used
	 * (653, in getRiscontroRic), otherwise substring throws StringIndexOutOfBoundsException.
	 */
	private String recordP= "";     // contiene il record P della ricevuta
	/**
	 * Readers go as far as offset 2039 (getHashRicevuta). Characters 27–30 hold the model code
	 * tested throughout ("730", "IVA", "UNI", "77…", "U5…", "U6…", "EL…", "IVP", "UNR"), and 27–32
	 * its five-character form.
	 */
	private String recordR_Q = "";     // contiene il record R o il record Q
	/**
	 * Compared with "E" and "I": "E" changes the quadri file path, the currency lines in getSegnal
	 * and adds the "Dati significativi" heading, while "I" gives the short description-plus-amount
	 * line in getDatiCont. It is also passed on to LeggiCodici and LeggiScarti.
	 */
	private String tipoChiamata = "";  // tipo di chiamata 
	/**
	 * Used as a code prefix by getDatiContUnico and as the R / V / S selector for the QUADRI_C_UNI
	 * and QUADRI_D_UNI keys; the blank default makes both give empty results.
	 */
	private String tipoUnico = "";     // tipo di UNICO intervallo per la chiamata dei getCont... 
	/**
	 * Reset to true at the start of each getDatiCont call and set to false when a UNICO record
	 * flags no section, which makes getDatiCont end with "Non risultano quadri compilati".
	 */
	private boolean senzadati = true;
  /**
   * Holds the decoder instance last fetched by leggiDiagn.
   */
  private DiaDecoder DD = null;

	/**
	* Allinea il valore a destra in un array di <code>n</code> caratteri,
	* sostituendo con spazi gli zeri iniziali.
	* <br><b>Esempio:</b>
	* <pre>
	* 	allineaImporto("123456", 16) :         A[0] = ' '
	*                                        A[1] = ' '
	*                                        A[2] = ' '
	*                                        A[3] = ' '
	*                                        A[4] = ' '
	*                                        A[5] = ' '
	*                                        A[6] = ' '
	*                                        A[7] = ' '
	*                                        A[8] = ' '
	*                                        A[9] = ' '
	*                                        A[10] = '1'
	*                                        A[11] = '2'
	*                                        A[12] = '3'
	*                                        A[13] = '4'
	*                                        A[14] = '5'
	*                                        A[15] = '6' 
	* </pre>
	*/
	public  String allineaImporto(String Arecord, int lunghezza) {
	// Pads amounts right-aligned in a fixed width, turning leading zeros into spaces; used with
	// width 8 for counts and 16 for amounts.
	String zero = "0";
	String A = "";
	char testo [] = new char [lunghezza];
	char output [] = new char [lunghezza];
	
	boolean trovato = false;
	// completa il parametro con zeri a sinistra se piu' corto
	while (Arecord.length()<lunghezza) {
		Arecord = (new StringBuffer(zero)).append(Arecord).toString();
	}
	// elimina gli zeri iniziali dal parametro output
	for (int i=0; i<lunghezza; i++) {
		testo[i] = Arecord.substring(i, i+1).charAt(0);
		// The i<lunghezza-1 test keeps the final digit, so an all-zero amount still prints a
		// single 0.
		if (testo[i] == '0' && trovato == false && i<lunghezza-1) {
			output[i] = ' ';
		}
		else {
			trovato = true;
			output[i] = testo[i];
		}
	}
	A = new String(output);
	return A;
	}

	/**
	* Divide il testo in righe (78 caratteri la prima, 68 le successive) spezzando
	* sugli spazi e indentando le righe successive.
	*/
	private String contaCaratteri(String input) {
		// Wraps free text: the first line takes up to 78 characters, later lines up to 68, each
		// later line starts with a newline and ten spaces.
		String spazio = " ";
		String prima = ""; //substringa della riga corrente
		String uscita = ""; //substringa per l'output
		int contatore = 0; // conta in quante righe e' diviso il testo
		int i = 78;
		boolean spazioBianco = false; 
		while (input.length() > i) {
			int nPtr = 0;
			spazioBianco = false;
			// Breaks at the last space inside the current window. The space itself is skipped
			// (nPtr+1 below); if the window has no space the text is cut hard at the window width
			// and no character is lost.
			nPtr = (input.substring(0, i)).lastIndexOf(spazio);
			if (nPtr == -1) {
				spazioBianco = true;
				nPtr = i;
			}
			prima = input.substring(0, nPtr);
			if (spazioBianco == false) { 
				nPtr = nPtr + 1;
			}
			// Only segments after the first get the newline and indent, so the first segment is
			// flush left.
			if (contatore > 0) uscita = (new StringBuffer(String.valueOf(uscita))).append("\n          ").toString();
			uscita = (new StringBuffer(String.valueOf(uscita))).append(prima).toString();
			contatore = contatore + 1;
			input = input.substring(nPtr);
			// After the first segment the window shrinks to 68, leaving room for the ten-space
			// indent. Example: 100 characters with the last window space at index 70 give a
			// 70-character line, then the remaining 29 characters after the newline and indent.
			i = 68;
		}
		// Text that never exceeded 78 characters skips the loop and comes back with the newline
		// and indent in front; empty input returns "".
		if (input.length() > 0) {
			uscita = (new StringBuffer(String.valueOf(uscita))).append("\n          ").append(input).toString();
		}
		return uscita;
	}

	/**
	* Divide il testo in righe di al massimo <code>limite</code> caratteri, spezzando sugli spazi.
	*/
	private Vector contaCaratteri(String descr, int limite) {
		// Splits descr into lines of at most limite characters, breaking on spaces and trimming
		// each piece. Example: "AB CD EF" with limite 5 → window "AB CD", last space at 2, gives
		// "AB"; the rest "CD EF" is not longer than 5, so the result is ["AB", "CD EF"].
		String spazio = " ";
		String prima = ""; //substringa della riga corrente
		Vector vce = new Vector();
		String testo = descr;
		int nPtr = 0;
		while (testo.length() > limite) {
			// The last space is searched in the trimmed window; with no space the piece is cut
			// hard at limite.
			nPtr = (((testo.substring(0, limite)).trim()).lastIndexOf(spazio));
			if (nPtr == -1) {
				nPtr = limite;
			}
			prima = (testo.substring(0, nPtr)).trim();
			vce.addElement(prima);
			// After a break on a space the space is skipped; after a hard cut the next piece
			// starts exactly at limite.
			if (nPtr != limite) {
				testo = (testo.substring(nPtr + 1)).trim();
			} else {
				testo = (testo.substring(nPtr)).trim();
			}
		}
		// The remainder is added unless the last split was a hard cut that left nothing; when the
		// loop never runs (nPtr still 0) the whole text is added, even when empty.
		if (nPtr != limite || testo.length() > 0) {
			vce.addElement(testo);
		}
		return vce;
	}

	/**
	* Crea il testo per la qualita' della dichiarazione sostitutiva.
	*/
	private String controllaSostitutiva() {
		// Builds the "modifies the earlier declaration partially" paragraph that getSegnal
		// appends; it returns "" when no earlier protocol is stored.
		String testo = "";
		String intestazione = "";
		String dipe = "";
		String aut = "";
		String quadri = "";
		String zero = "0";
		String sp = "";
		String lettere = "";

		// Characters 207–230 hold the earlier protocol; blank, "0" or 23 zeros mean there is none.
		// getTipoDich uses the same test for its parziale flag.
		if (recordR_Q.substring(207, 230).trim().equals("") 
		  || recordR_Q.substring(207, 230).trim().equals(zero)
		  || recordR_Q.substring(207, 230).trim().equals("00000000000000000000000")
		) {
			testo = "";
		}
		else {
			// The 23-character field is printed as its first 17 characters, " - ", then its last
			// 6.
			intestazione = (new StringBuffer("\n La dichiarazione modifica \"parzialmente\" quella precedentemente acquisita con\n protocollo ")).append(recordR_Q.substring(207, 224)).append(" - ").append(recordR_Q.substring(224, 230)).append(" ed e' composta da:").toString();
			
			// The employee and self-employed certification counts (153–162 and 162–170) are shown
			// only when non-blank and not zero, right-aligned in 8 positions.
			if (recordR_Q.substring(153, 162).trim().equals("") || recordR_Q.substring(153, 162).trim().equals(zero) || recordR_Q.substring(153, 162).trim().equals("00000000")) {
			}
			else {
				sp = allineaImporto(recordR_Q.substring(153, 162).trim(), 8);
				dipe = (new StringBuffer("\n    Certificazioni lavoro dipendente e assimilati: ")).append(sp).toString();
			}
			if (recordR_Q.substring(162, 170).trim().equals("") || recordR_Q.substring(162, 170).trim().equals(zero) || recordR_Q.substring(162, 170).trim().equals("00000000")) {
			}
			else {
				sp = allineaImporto(recordR_Q.substring(162, 170).trim(), 8);
				aut = (new StringBuffer("\n    Certificazioni lavoro autonomo e provvigioni : ")).append(sp).toString();
			}
			
			// Flags at 151 and 152 add the quadri letters; with both set the line reads "ST  SX",
			// with neither the Quadri line is left out.
			if (recordR_Q.substring(151, 152).trim().equals("1")) {
				lettere = "ST  ";
			}
			if (recordR_Q.substring(152, 153).trim().equals("1")) {
				lettere = (new StringBuffer(String.valueOf(lettere))).append("SX").toString();
			}
			if (!lettere.equals("")) quadri = (new StringBuffer("\n    Quadri: ")).append(lettere).toString();
			testo = (new StringBuffer(String.valueOf(intestazione))).append(dipe).append(aut).append(quadri).toString();
			
		}
		return testo;
	}
	/**
	* Elimina dalla stringa le virgolette e le parentesi tonde.
	*/
	private String controllaStringa(String stringa) {
		// Removes double quotes and round brackets (character codes 34, 40 and 41) one character
		// at a time; getErede applies it to the signer's name.
		String risultato = "";
		int lunghezza = stringa.length();
		int virgolette = 34;
		int parentesiA = 40;
		int parentesiC = 41;
		char c = 'a';
		
		for (int i = 0; i < lunghezza; i++) {
			c = stringa.charAt(i);
			if ((c != virgolette) && (c != parentesiA) && (c != parentesiC)) {
				risultato = (new StringBuffer(String.valueOf(risultato))).append(stringa.substring(i, i+1)).toString();
			}
		
		}
		return risultato;
	}
	/**
	* Ritorna un booleano sulla esistenza di *
	*/
	public boolean getAster(){
		// Reports whether the most recent getIrreg call found a repeated-error marker.
		return this.asterisco;
	}
	/**
	* Ritorna una stringa contenente il codice del centro di servizio.
	*/
	private String getCentroServizio() {
		// A single character at 575; blank or "0" returns "", otherwise a labelled line.
		String centro = "";
		if (!recordR_Q.substring(575, 576).trim().equals("") && !recordR_Q.substring(575, 576).trim().equals("0")) {
			String appo = recordR_Q.substring(575, 576).trim();
			centro = (new StringBuffer(" Codice del centro di servizio: ")).append(appo).toString();
		}
		return centro;
	}
	/**
	* Costruisce un oggetto contenente i dati del responsabile del C.A.F. o professionista.
	*/
	private Vector getCertifTribut() {

		// Returns two lines: the responsible tax code from 1857–1873, or "---" when blank or "0",
		// then the visto flag (1873) and firma flag (1874), each "SI" only for the exact value
		// "1".
		String resp = "---";
		String vis = "NO";
		String firma = "NO";
		if (!recordR_Q.substring(1857, 1873).trim().equals("") && !recordR_Q.substring(1857, 1873).trim().equals("0")) {
			resp = recordR_Q.substring(1857, 1873).trim();
		}
		if (recordR_Q.substring(1874, 1875).equals("1")) {
			firma = "SI";
		}
		if (recordR_Q.substring(1873, 1874).equals("1")) {
			vis = "SI";
		}
		Vector vtorna = new Vector();
		vtorna.addElement((new StringBuffer("Responsabile C.A.F. o professionista : ")).append(resp).toString());
		vtorna.addElement((new StringBuffer("Visto : ")).append(vis).append("                     Firma : ").append(firma).toString());
		return vtorna;
	}

	/**
	* Ritorna il codice fiscale del delegato presentatore.
	*/
	private String getCFDelegato() {
		// Returned untrimmed, 16 characters from the P record.
		return (recordP.substring(145, 161));
	}

	/**
	* Ritorna una stringa contenente il codice fiscale dell'utente che ha preparato la ricevuta.
	*/
	private String getCFUtente() {
		// Returned untrimmed, 16 characters from the P record.
		return (recordP.substring(63, 79));
	}

	/**
	* Ritorna il codice fiscale del contribuente.
	*/
	private String getContr_CF() {
		// The 16-character tax code field, trimmed, so an 11-digit code comes back without
		// padding.
		return (recordR_Q.substring(38, 54).trim());
	}

	/**
	* Ritorna la denominazione del contribuente.
	*/
	private String getContr_Denom() {
		// Returned untrimmed: the full 60-character denomination with trailing spaces.
		return (recordR_Q.substring(246, 306));
	}

	/**
	* Ritorna la descrizione del tipo di dichiarante.
	*/
	private String getContr_Dic() {
		// Chooses the heading for the taxpayer block from the model code; the checks run in
		// sequence, so a later match replaces an earlier one, and any other model keeps "Dati del
		// contribuente". Two-line headings are joined with "<br>" for markup output.
		String stringa1 = "Dati del contribuente";
		String stringa2 = "Dati del sostituto";
		String stringa3 = "Dati del dichiarante";
		String stringa4 = "d'imposta";
		String stringa7 = "Dati della società";
		String stringa8 = "o associazione";
		String stringa9 = "Dati della società o ente";
		String tdic = stringa1;
		if (recordR_Q.substring(27, 30).equals("730")) {
			tdic = stringa3;
		}
		if (recordR_Q.substring(27, 30).equals("U50")) {
			tdic = (new StringBuffer(String.valueOf(stringa7))).append("<br>").append(stringa8).toString();
		}
		if (recordR_Q.substring(27, 30).startsWith("77")) {
			tdic = (new StringBuffer(String.valueOf(stringa2))).append("<br>").append(stringa4).toString();
		}
		if (recordR_Q.substring(27, 30).startsWith("U6")) {
			tdic = stringa9;
		}
		return tdic;
	}

	/**
	* Ritorna la partita iva
	*/
	private String getContr_Piva() {
		// Eleven characters at 392–403, trimmed.
		return (recordR_Q.substring(392, 403).trim());
	}

	/**
	* Ritorna la data di produzione della ricevuta con l'eventuale numero di versione.
	*/
	private String getDataProduzioneRicev() {
		// Builds "DD/MM/YYYY" from the P record's YYYYMMDD at 52–60, with an optional version
		// number.
		String s = "";
		String dataProd = (new StringBuffer(String.valueOf(recordP.substring(58, 60)))).append("/").append(recordP.substring(56, 58)).append("/").append(recordP.substring(52, 56)).toString();
		String numVers = recordP.substring(460, 462).trim();
		// When flag 1114 is "1" the version at 1115–1117 is always appended, even if blank, and
		// the P-record date is kept.
		if (recordR_Q.substring(1114, 1115).equals("1")) {
			numVers = recordR_Q.substring(1115, 1117).trim();
			s = (new StringBuffer(String.valueOf(s))).append(dataProd).append("  versione n. ").append(numVers).toString();
		}
		else {
			// Otherwise a non-blank, non-zero date at 1117–1125 replaces the P-record date and its
			// version comes from 1115–1117 instead of the P record's 460–462.
			if (!recordR_Q.substring(1117, 1125).trim().equals("") && !recordR_Q.substring(1117, 1125).trim().equals("00000000")) {
				dataProd = (new StringBuffer(String.valueOf(recordR_Q.substring(1123, 1125)))).append("/").append(recordR_Q.substring(1121, 1123)).append("/").append(recordR_Q.substring(1117, 1121)).toString();
				numVers = "";
				if (!recordR_Q.substring(1115, 1117).trim().equals("")) {
					numVers = recordR_Q.substring(1115, 1117).trim();
				}
			}
			// An empty version prints the date alone; otherwise "  versione n. " and the number
			// follow.
			if (numVers.equals("")) {
				s = (new StringBuffer(String.valueOf(s))).append(dataProd).toString();
			}
			else {
				s = (new StringBuffer(String.valueOf(s))).append(dataProd).append("  versione n. ").append(numVers).toString();
			}
		}
		return s;
	}

	/**
	* Ritorna una stringa contenente gli estremi bancari.
	*/
	private String getDatiBanca() {
		// The bank line appears only when at least one of progressive (1979–1986), package
		// (1986–1989) or CAB (1989–1994) is non-blank, otherwise "" is returned.
		String risultato = "";
		String pacco = "---";
		String progr = "---";
		String cabi = "---";
		String s = recordR_Q;
		if (!s.substring(1979, 1986).trim().equals("") || !s.substring(1986, 1989).trim().equals("") || !s.substring(1989, 1994).trim().equals("")) {
			// The package number is copied even when blank, so it can print empty while
			// progressive and CAB fall back to "---".
			pacco = s.substring(1986, 1989).trim();
			if (!s.substring(1979, 1986).trim().equals("")) {
				progr = s.substring(1979, 1986).trim();
			}
			if (!s.substring(1989, 1994).trim().equals("")) {
				cabi = s.substring(1989, 1994).trim();
			}
			risultato = (new StringBuffer(" Pacco n. ")).append(pacco).append("   Progressivo n. ").append(progr).append("   CAB ").append(cabi).toString();
		}
		return risultato;
	}

	/**
	* Costruisce un oggetto che puo' contenere codici e descrizione dei quadri dichiarati/compilati
  * nella dichiarazione.
	*/
	private Vector getDatiCont() {
		// Each call starts by assuming sections exist; only the UNICO branch below can clear this.
		senzadati = true;
		Vector vtot = new Vector();
		String s = recordR_Q;
		String appo = "";
		
		String codQuadri = "";
		Vector vqua = new Vector();
		Vector codiciTabella = null;
		Vector descTabella = null;
		Vector vcod = new Vector();
		Vector vdes = new Vector();
		
		// Every model, 770 included, reads its code table.
		LeggiCodici Lco = new LeggiCodici(s.substring(27, 32), tipoChiamata);
		// Codes and descriptions are parallel vectors: a code's index found with indexOf is used
		// to read its description at the same position.
		codiciTabella = Lco.getCodici();
		descTabella = Lco.getDescrizione();
		vcod.removeAllElements();
		vdes.removeAllElements();
		// UNICO models except UNR add one entry per section whose flag is "1" or whose data area
		// is non-blank. vcod holds the code prefix and vdes the heading at the same index, so both
		// must grow together.
		if (s.substring(27, 30).startsWith("U") && !s.substring(27, 30).startsWith("UNR")) {
			if (s.substring(544, 545).equals("1") || !s.substring(419, 449).trim().equals("")) {
				vcod.addElement("R");
				vdes.addElement("\n - Redditi");
			}
			if (s.substring(545, 546).equals("1") || !s.substring(481, 482).trim().equals("")) {
				vcod.addElement("I");
				vdes.addElement("\n~S - Irap");
			}
			if (s.substring(546, 547).equals("1") || !s.substring(480, 481).trim().equals("")) {
				vcod.addElement("V");
				vdes.addElement("\n~S - Iva");
			}
			if (s.substring(547, 548).equals("1") || !s.substring(449, 479).trim().equals("")) {
				vcod.addElement("S");
				vdes.addElement("\n~S - Sostituto");
			}
			// il modulo RW non viene considerato per il modello U60
			if (!s.substring(27, 30).equals("U60") 
				&& (s.substring(1876, 1877).equals("1") || !s.substring(1884, 1885).trim().equals(""))
			) {
				vcod.addElement("W");
				vdes.addElement("\n~S - Modulo RW");
			}
			if (s.substring(94, 95).equals("1") || !s.substring(95, 96).trim().equals("")) {
				vcod.addElement("AC");
				vdes.addElement("\n~S - Quadro AC");
			}
			if (s.substring(91, 92).equals("1") || !s.substring(92, 93).trim().equals("")) {
				vcod.addElement("VO");
				vdes.addElement("\n~S - Quadro VO");
			}
			// A UNICO record with no section flagged ends with "Non risultano quadri compilati".
			if (vcod.size() == 0) {
				senzadati = false;
			}
		}
		else {
			// Non-UNICO and UNR records get one empty heading so that index 0 exists for the
			// single code prefix added below.
			vdes.addElement("");
		}
		// The model family gives a single code prefix; for a model matching none of these, vcod
		// stays empty and the loop below does nothing.
		if (s.substring(27, 30).startsWith("IVA")) {
			vcod.addElement("V");
		}
		if (s.substring(27, 30).startsWith("77")) {
			vcod.addElement("S");
		}
		if (s.substring(27, 30).startsWith("IVP")) {
			vcod.addElement("VP");
		}
		if (s.substring(27, 30).startsWith("730")) {
			vcod.addElement("PL");
		}
		if (s.substring(27, 30).startsWith("UNR")) {
			vcod.addElement("R");
		}
		if (s.substring(27, 30).startsWith("EL")) {
			vcod.addElement("E");
		}
		// The code/amount area starts at 1125: 30 pairs of 24 characters, reaching offset 1845.
		int ini_quadro = 1125;
		int h = 0;
		String cod = "";
		int i = 0;
		boolean stampato = false;
		boolean testo = false;
		boolean tacito = false;
		
		// tacito is true for non-UNICO and UNR records; it suppresses section headings and quadri
		// lists inside the pair loop, so only the code lines are printed.
		if (! s.substring(27, 30).trim().startsWith("U")) {
			tacito=true;
		}
		if (s.substring(27, 30).trim().startsWith("UNR")) {
			tacito=true;
		}
		// For each section prefix all 30 pairs are scanned again, keeping pairs whose code starts
		// with that prefix.
		while(i<vcod.size()) {
			int l = ini_quadro;
			h=1;
			// 30 coppie codice (8 caratteri) / importo (16 caratteri)
			while (h<31) {
				cod = s.substring(l, l+8).trim();
				// Blank code slots are skipped.
				if (!s.substring(l, l+8).trim().equals("") && !codiciTabella.isEmpty()) {
					// -2 means "no pair for this section", so nothing is printed for this slot.
					int indi = -2;
							if (s.substring(l, l+8).startsWith((String)vcod.elementAt(i))) {
							// testo makes the "Dati significativi" heading appear once per call,
							// and only for call type "E"; IVP gets it without the leading blank
							// line.
							if (testo==false) {
								if (tipoChiamata.equals("E")) {
									if (! s.substring(27, 30).equals("IVP")) {
										vtot.addElement("\n Dati significativi:");
									}
									else {
										vtot.addElement(" Dati significativi:");
									}
								}
								testo=true;
							}
							// The first matching pair of a section prints its heading and quadri
							// lists; stampato is cleared after each section so the next section
							// can print its own.
							if (stampato==false && tacito==false) {
								stampato = true;
								vtot.addElement(vdes.elementAt(i));
								// The V section also lists declared quadri, taken from the
								// "IVA02D" rows.
								if (((String)vcod.elementAt(i)).equals("V")) {
									codQuadri = getQuadri("IVA02D");
									vqua.removeAllElements();
									if (!codQuadri.equals("")) {
										// Lists longer than 60 characters are wrapped by
										// contaCaratteri; continuation lines are indented 23
										// spaces to sit under the text after the label.
										if (codQuadri.trim().length() > 60) {
											vqua = contaCaratteri(codQuadri.trim(), 60);
										} else {
											vqua.addElement(codQuadri);
										}
									} else {
										vqua.addElement("non esistono quadri dichiarati");
									}
									for (int e=0; e<vqua.size(); e++) {
										if (e==0) {
											vtot.addElement((new StringBuffer("   Quadri dichiarati : ")).append((vqua.elementAt(e)).toString()).toString());
										}
										else {
											vtot.addElement((new StringBuffer("                       ")).append((vqua.elementAt(e)).toString()).toString());
										}
									}
								}
								if (! ((String)vcod.elementAt(i)).equals("I")) {
									codQuadri = (new StringBuffer(String.valueOf(s.substring(27, 32)))).append("C").toString();
									if (((String)vcod.elementAt(i)).equals("V")) {
										codQuadri = "IVA02C";
									}
									if (((String)vcod.elementAt(i)).equals("S")) {
										codQuadri = "77002C";
									}
									codQuadri = getQuadri(codQuadri);
									vqua.removeAllElements();
									if (!codQuadri.equals("")) {
										if (codQuadri.trim().length() > 60) {
											vqua = contaCaratteri(codQuadri.trim(), 60);
										} else {
											vqua.addElement(codQuadri);
										}
									} else {
										vqua.addElement("non esistono quadri compilati");
									}
									for (int e=0; e<vqua.size(); e++) {
										if (e==0) {
											vtot.addElement((new StringBuffer("   Quadri compilati  : ")).append((vqua.elementAt(e)).toString()).toString());
										}
										else {
											vtot.addElement((new StringBuffer("                       ")).append((vqua.elementAt(e)).toString()).toString());
										}
									}
								}
								else {
									if (s.substring(481, 482).equals("1")) {
										vtot.addElement("   Quadri IRAP presenti");
									}
								}
							}
							// The 16-character amount follows the 8-character code. Code VA002001
							// is shown trimmed after five spaces; every other amount is
							// right-aligned, so "0000000000012345" becomes eleven spaces and
							// "12345".
							if (s.substring(l, l+8).startsWith("VA002001")) {
								appo = (new StringBuffer("     ")).append(s.substring(l+8, l+24).trim()).toString();
							}
							else {
								appo = (new StringBuffer("")).append(s.substring(l+8, l+24).trim()).toString();
								appo = allineaImporto(appo, 16);
							}
							// The full untrimmed 8-character code is looked up, so table entries
							// must match it including any padding.
							indi = codiciTabella.indexOf(s.substring(l, l+8));
						}
					// A code not found in the table ends the whole call with an empty vector, and
					// all lines built so far are dropped.
					if (indi == -1 || codiciTabella.isEmpty()) {
		System.out.println("tabellaCodici vuota ");
						return new Vector();
					}
					if (indi != -2) {
						String codice = codiciTabella.elementAt(indi).toString();
						String f = descTabella.elementAt(indi).toString();
						// Call type "I" prints the trimmed description followed by the amount.
						// Other types print an indent, the code and the description from its
						// seventh character on (so descriptions must be at least 6 characters
						// long), then the amount.
						if (tipoChiamata.equals("I")) {
							vtot.addElement((new StringBuffer(String.valueOf(f.trim()))).append(appo).toString());
						}
						else {
						vtot.addElement((new StringBuffer("   ")).append(codice).append(" ").append(f.substring(6)).append(" ").append(appo).toString());
						}
					}
				}
				// Moves to the next pair: 8 characters of code plus 16 of amount.
				l = l+8+16;
				h++;
			}
			// The S section adds its heading and compiled quadri after the pairs unless a matching
			// pair already did. For 770 models, which are tacito, this is the only place they appear.
			if (! ((String)vcod.elementAt(i)).equals("S") || stampato) {
				}
				else {
					vtot.addElement(vdes.elementAt(i));
					codQuadri = getQuadri("77002C");
					vqua.removeAllElements();
					if (!codQuadri.equals("")) {
						if (codQuadri.trim().length() > 60) {
							vqua = contaCaratteri(codQuadri.trim(), 60);
						} else {
							vqua.addElement(codQuadri);
						}
					} else {
						vqua.addElement("non esistono quadri compilati");
					}
					for (int e=0; e<vqua.size(); e++) {
						if (e==0) {
							vtot.addElement((new StringBuffer("   Quadri compilati  : ")).append((vqua.elementAt(e)).toString()).toString());
						}
						else {
							vtot.addElement((new StringBuffer("                       ")).append((vqua.elementAt(e)).toString()).toString());
						}
					}
				}
			// Cleared so the next section prints its own heading.
			stampato = false;
			// W, AC and VO sections also print their heading followed by the presence line from
			// getDato, whether or not any pair matched.
			if (((String)vcod.elementAt(i)).equals("W")) {
					vtot.addElement(vdes.elementAt(i));
					vtot.addElement((new StringBuffer("   ")).append(getDato("MODULO_RW")).toString());
			}
			if (((String)vcod.elementAt(i)).equals("AC")) {
					vtot.addElement(vdes.elementAt(i));
					vtot.addElement((new StringBuffer("   ")).append(getDato("QUADRO_AC")).toString());
			}
			if (((String)vcod.elementAt(i)).equals("VO")) {
					vtot.addElement(vdes.elementAt(i));
					vtot.addElement((new StringBuffer("   ")).append(getDato("QUADRO_VO")).toString());
			}
			i++;
		}
		if (! senzadati) {
			vtot.addElement(" Non risultano quadri compilati");
		}
		return vtot;
	}

	/**
	* Ritorna la descrizione dei quadri della dichiarazione di unico indicata come comunicata per mezzo di setDatiContUnico
	*/
	private Vector getDatiContUnico() {
		// Lists the code/amount pairs of one UNICO family, chosen by the prefix set through
		// setDatiContUnico.
		Vector vtot = new Vector();
		String s = recordR_Q;
		String appo = "";
		// Same code table as getDatiCont, chosen by model code and call type.
		LeggiCodici Lco = new LeggiCodici(s.substring(27, 32), tipoChiamata);
		Vector codiciTabella = Lco.getCodici();
		Vector descTabella = Lco.getDescrizione();
		int ini_quadro = 1125;
		int npos = 0;
		int h = 0;
		String cod = "";

		// setDatiContUnico must be called first. A blank tipoUnico, an empty code table or a listed
		// code missing from the table gives an empty vector.
		if (npos == -1 || codiciTabella.isEmpty() || tipoUnico.trim().equals("")) {
			return new Vector();
		}
		// Scans the same 30 pairs from 1125, keeping codes that start with the trimmed tipoUnico;
		// each line is the trimmed description followed by the amount, as in the "I" format of
		// getDatiCont.
		int l = ini_quadro;
		h=1;
		while (h<31) {
				cod = s.substring(l, l+8).trim();
				if (!s.substring(l, l+8).trim().equals("") && s.substring(l, l+8).trim().startsWith(tipoUnico.trim())) {
							// Same amount rule as getDatiCont: VA002001 indented by five spaces,
							// all others right-aligned in 16 positions.
							if (s.substring(l, l+8).startsWith("VA002001")) {
								appo = (new StringBuffer("     ")).append(s.substring(l+8, l+24).trim()).toString();
							}
							else {
								appo = (new StringBuffer("")).append(s.substring(l+8, l+24).trim()).toString();
								
								appo = allineaImporto(appo, 16);
							}
							// An unknown code ends the call with an empty vector, dropping lines
							// already built.
							int indi = codiciTabella.indexOf(s.substring(l, l+8));
							if (indi == -1)
								return new Vector();
						String codice = codiciTabella.elementAt(indi).toString();
						String f = descTabella.elementAt(indi).toString();
						vtot.addElement((new StringBuffer(String.valueOf(f.trim()))).append(appo).toString());
				}
				l = l+8+16;
				h++;
				
		}
		return vtot;
	}

	/**
	* Ritorna il valore corrispondente al tipo passato.
  *
  * @param chiavi
  *
	* @return 
  *<pre>
  * CONTR_DENOM             Denominazione del contribuente
  * CONTR_CF                Codice fiscale del contribuente
  * CONTR_PIVA              Partita iva del contribuente
  * CONTR_DIC               Tipo del dichiarante
  * EREDE_DIC               Qualifica del firmatario
  * QUADRI_C                Codici quadri compilati
  * QUADRI_D                Codici quadri dichiarati
  * QUADRI_C_UNI            Codici quadri compilati
  * QUADRI_D_UNI            Codici quadri dichiarati
  * QUADRI_D_770            Codici quadri 770
  * PROT                    Protocollo della dichiarazione
  *
  * MODULO_RW               modulo RW
  * QUADRO_AC               quadro AC
  * QUADRO_VO               quadro VO
  * QUADRI_IRAP             quadri IRAP
  * QUADRO_SO               quadro SO
  *
  * DATI_BANCA              dati bancari
  * CENTRO_SERVIZIO         codice centro di servizio
  *
  * RESP_DENOM              Denominazione dell'utente che ha preparato la ricevuta
  * RESP_CF                 Codice fiscale dell'utente che ha preparato la ricevuta
  * RESP_PROG               Progressivo dell'utente  che ha preparato la ricevuta
  * RESP_TIPO               Tipo dell'utente  che ha preparato la ricevuta
  *
  * NOTE_DENOM              Denominazione del delegato presentatore
  * NOTE_CF                 Codice fiscale del delegato presentatore
  * NOTE_PROG               Progressivo del delegato presentatore
  * NOTE_TIPO               Tipo del delegato presentatore
  * NOTE_NOME_FILE          Nome file della ricevuta
  * NOTE_DATA_RICEV         Data di produzione delle informazioni
  * NOTE_VERSIONE_DIC       Tipo di controllo (software / compilazione)
  * NOTE_VERSIONE           Versione del software di controllo
  * NOTE_ID                 Id dichiarante
  * HASH_RICEVUTA           Hash della ricevuta
  *</pre>
	*/
	public String getDato(String chiavi) {
		// Every key is tested in turn, and at most one can match; an unknown key returns "".
		// PERIMP, STUDISETTORE, SCELTA and PARAMETRI are also handled.
		String r = "";
		if (chiavi.equals("PROT")) r = getProtocollo();
		if (chiavi.equals("CONTR_DENOM")) r = getContr_Denom();
		if (chiavi.equals("CONTR_CF"   )) r = getContr_CF();
		if (chiavi.equals("CONTR_PIVA" )) r = getContr_Piva();
		if (chiavi.equals("CONTR_DIC"  )) r = getContr_Dic();
		if (chiavi.equals("EREDE_DIC"  )) r = getErede_Dic();
		if (chiavi.equals("PERIMP")) r = getPerimp();
		if (chiavi.equals("STUDISETTORE")) r = getStudiSettore();
		if (chiavi.equals("SCELTA"     )) r = getScelta();
		if (chiavi.equals("PARAMETRI"  )) r = getParametri();
		// The quadri id is the five-character model code plus "C" (compiled) or "D" (declared);
		// getQuadri uses its characters 3–5 to pick the file.
		if (chiavi.equals("QUADRI_C"   )) r = getQuadri((new StringBuffer(String.valueOf(recordR_Q.substring(27, 32)))).append("C").toString());
		if (chiavi.equals("QUADRI_D"   )) r = getQuadri((new StringBuffer(String.valueOf(recordR_Q.substring(27, 32)))).append("D").toString());
		// For UNICO records tipoUnico picks the family: "R" gives "U" + characters 28–32, "V"
		// gives "IVA" + 30–32, "S" gives "770" + 30–32. For a model "UNInn", R gives "UNInnC". Any
		// other tipoUnico leaves "".
		if (chiavi.equals("QUADRI_C_UNI")) {
			if (tipoUnico.equals("R")) {
				r = getQuadri((new StringBuffer("U")).append(recordR_Q.substring(28, 32)).append("C").toString());
			}
			if (tipoUnico.equals("V")) {
				r = getQuadri((new StringBuffer("IVA")).append(recordR_Q.substring(30, 32)).append("C").toString());
			}
			if (tipoUnico.equals("S")) {
				r = getQuadri((new StringBuffer("770")).append(recordR_Q.substring(30, 32)).append("C").toString());
			}
		}
		if (chiavi.equals("QUADRI_D_UNI")) {
			if (tipoUnico.equals("R")) {
				r = getQuadri((new StringBuffer("U")).append(recordR_Q.substring(28, 32)).append("D").toString());
			}
			if (tipoUnico.equals("V")) {
				r = getQuadri((new StringBuffer("IVA")).append(recordR_Q.substring(30, 32)).append("D").toString());
			}
			if (tipoUnico.equals("S")) {
				r = getQuadri((new StringBuffer("770")).append(recordR_Q.substring(30, 32)).append("D").toString());
			}
		}
		// Uses the 770 family whatever the model, taking only characters 30–32 of the model code.
		if (chiavi.equals("QUADRI_D_770"   )) r = getQuadri((new StringBuffer("770")).append(recordR_Q.substring(30, 32)).append("D").toString());
		if (chiavi.equals("QUADRO_SO")) r = getQuadro_SO();		
		if (chiavi.equals("QUADRO_AC")) r = getQuadro_AC();		
		if (chiavi.equals("QUADRI_IRAP")) r = getQuadri_IRAP();		
		if (chiavi.equals("MODULO_RW")) r = getModulo_RW();		
		if (chiavi.equals("QUADRO_VO")) r = getQuadro_VO();		
		if (chiavi.equals("DATI_BANCA")) r = getDatiBanca();		
		if (chiavi.equals("CENTRO_SERVIZIO")) r = getCentroServizio();		
		if (chiavi.equals("RESP_DENOM")) r = getDenomUtente();
		if (chiavi.equals("RESP_CF")) r = getCFUtente();
		if (chiavi.equals("RESP_PROG")) r = getProgUtente();
		if (chiavi.equals("RESP_TIPO")) r = getTipoUtente();
		if (chiavi.equals("NOTE_DENOM")) r = getDenomDelegato();
		if (chiavi.equals("NOTE_CF")) r = getCFDelegato();
		if (chiavi.equals("NOTE_PROG")) r = getProgDelegato();
		if (chiavi.equals("NOTE_TIPO")) r = getTipoDelegato();
		if (chiavi.equals("NOTE_NOME_FILE")) r = getNomeFile();
		if (chiavi.equals("NOTE_DATA_RICEV")) r = getDataProduzioneRicev();
		if (chiavi.equals("NOTE_VERSIONE")) r = getVersioneControllo();
		if (chiavi.equals("NOTE_VERSIONE_DIC")) r = getVersioneControlloDic();
		if (chiavi.equals("NOTE_ID")) r = getIdUtente();
		if (chiavi.equals("HASH_RICEVUTA")) r = getHashRicevuta();
		return r;
	}

	/**
	* Ritorna l'oggetto corrispondente al tipo passato.
  *
  * @param chiavi
  *
	* @return un vettore
  *<pre>
  * TIPO_DICH               Tipo della dichiarazione 
  * VISTO                   Visto di conformita'
  * CERTIF                  Tipo della certificazione tributaria
  * FIRMA                   Firma della certificazione tributaria
  * EREDE                   Erede, curatore o rappresentante dell'erede
  * PRESENTAZIONE           Modalita' della presentazione della dichiarazione
  * SEGNAL                  Segnaletiche
  * DATI_CONT               dati contabili dichiarati
  * IRREG                   Scarti (da file di scarto)
  * IRREG_RICFILE           Scarti (da file di ricevuta)
  *
  *</pre>
	*/
	public Vector getDatoVettore(String chiavi) {
		// Same dispatch pattern as getDato, returning an empty vector for an unknown key. IRREG
		// and IRREG_RICFILE differ only in the tipoStampa argument, which controls the star marker
		// and the trailing notes.
		Vector r = new Vector();
		if (chiavi.equals("TIPO_DICH")) r = getTipoDich();
		if (chiavi.equals("VISTO"     )) r = getVisto();
		if (chiavi.equals("CERTIF")) r = getCertifTribut();
		if (chiavi.equals("FIRMA"      )) r = getFirma();
		if (chiavi.equals("EREDE"      )) r = getErede();
		if (chiavi.equals("PRESENTAZIONE" )) r = getPresentazione();
		if (chiavi.equals("SEGNAL"   )) r = getSegnal();
		if (chiavi.equals("DATI_CONT"      )) r = getDatiCont();
		if (chiavi.equals("DATI_CONT_UNICO")) r = getDatiContUnico();
		if (chiavi.equals("IRREG"      )) r = getIrreg(0);
		if (chiavi.equals("IRREG_RICFILE"      )) r = getIrreg(1);
		if (chiavi.equals("RISCONTRO_RIC"     )) r = getRiscontroRic();
		if (chiavi.equals("RISCONTRO_DICH"     )) r = getRiscontroDich();
		return r;
	}

	/**
	* Ritorna la denominazione del delegato presentatore.
	*/
	private String getDenomDelegato() {
		// Returned untrimmed, 60 characters.
		return (recordP.substring(164, 224));
	}

	/**
	* Ritorna una stringa contenente il nome dell'utente che ha preparato la ricevuta.
	*/
	private String getDenomUtente() {
		// Returned untrimmed, 60 characters.
		return (recordP.substring(82, 142));
	}

	/**
	* Costruisce una stringa contenente il codice fiscale e la denominazione del contribuente del record indicato.
	*/
	public String getDescrizioneElemento(String recordU) {
		// Works on the record passed in, not on the stored one, so it can describe any R/Q-format
		// line.
		String descr = "";
		String denomContrib = recordU.substring(246, 306);
		// per codice fiscale di 16 caratteri separa cognome e nome
		if (recordU.substring(38, 54).trim().length()==16) {
			denomContrib = (new StringBuffer(String.valueOf(denomContrib.substring(0, 24).trim()))).append(" ").append(denomContrib.substring(24).trim()).toString();
		}
		// Result: two spaces, the raw 16-character code (padding kept), two spaces, the trimmed
		// name and a trailing space.
		descr = (new StringBuffer("  ")).append(recordU.substring(38, 54)).append("  ").append(denomContrib.trim()).append(" ").toString();
		return descr;
	}

	/**
	* Costruisce un oggetto con i dati del firmatario.
	*/
	private Vector getErede() {
		// Builds the signer block. Tax code 230–246 and name 306–366 choose the label; role,
		// appointment date and procedure dates follow, and which lines appear depends on the
		// model.
		Vector vred = new Vector();
		String s = recordR_Q;
		String af1 = s.substring(230, 246).trim();
		String af2 = s.substring(306, 366);
		String descr = "";
		String cf = "---";
		String nome = "---";
		
		// With both fields blank only the label is shown and both values stay "---".
		if (af1.trim().equals("") && af2.trim().equals("")) {
			descr = "Cognome e nome : ";
		}
		else {
			if (!af1.trim().equals("")) {
				cf = af1;
			}
			if (!af2.trim().equals("")) {
				nome = af2;
			}
			// A 16-character code means a person: the name is split at column 24 as in
			// getDescrizioneElemento. Any other length, including an empty code with a name
			// present, prints "Denominazione" with the trimmed name.
			if (af1.trim().length()==16) {
				if (!af2.trim().equals("")) {
					nome = (new StringBuffer(String.valueOf(af2.substring(0, 24).trim()))).append(" ").append(af2.substring(24).trim()).toString();
				}
				descr = "Cognome e nome : ";
			}
			if (af1.trim().length()!=16) {
				descr = "Denominazione  : ";
				if (!af2.trim().equals("")) {
					nome = af2.trim();
				}
			}
		}
		nome = controllaStringa(nome);
		String car = "---";
		// The role code at 366–368 is kept as is, unless blank, "0" or "00".
		if (!s.substring(366, 368).trim().equals("") && !s.substring(366, 368).trim().equals("00") && !s.substring(366, 368).trim().equals("0")) {
			car = s.substring(366, 368);
		}
		if (s.substring(368, 369).equals("1")) {
		}
		String nom = "---";
		// Dates are stored as DDMMYYYY and printed as DD/MM/YYYY; blank or zero dates print "---".
		if (!s.substring(169, 177).equals("00000000") && !s.substring(169, 177).trim().equals("") && !s.substring(169, 177).trim().equals("0")) {
			nom = (new StringBuffer(String.valueOf(s.substring(169, 171)))).append("/").append(s.substring(171, 173)).append("/").append(s.substring(173, 177)).toString();
		}
		String inizio = "---";
		if (!s.substring(375, 383).equals("00000000") && !s.substring(375, 383).trim().equals("")) {
			inizio = (new StringBuffer(String.valueOf(s.substring(375, 377)))).append("/").append(s.substring(377, 379)).append("/").append(s.substring(379, 383)).toString();
		}
		String fine = "---";
		if (!s.substring(383, 391).equals("00000000") && !s.substring(383, 391).trim().equals("")) {
			fine = (new StringBuffer(String.valueOf(s.substring(383, 385)))).append("/").append(s.substring(385, 387)).append("/").append(s.substring(387, 391)).toString();
		}
		// IVA and UNI records get five lines; U60, U50 and U61 get three with the appointment
		// date; 77 and EL models get three without it; any other model returns an empty vector.
		if (recordR_Q.substring(27, 30).equals("IVA")) {
			vred.addElement((new StringBuffer(String.valueOf(descr))).append(nome).toString());
			vred.addElement((new StringBuffer("Codice fiscale : ")).append(cf).toString());
			vred.addElement((new StringBuffer("Codice carica  : ")).append(car).append("        Data nomina    : ").append(nom).toString());
			vred.addElement((new StringBuffer("Data inizio procedura : ")).append(inizio).toString());
			vred.addElement((new StringBuffer("Data fine procedura   : ")).append(fine).toString());
		}
		else {
			if (!recordR_Q.substring(27, 30).startsWith("77") && !recordR_Q.substring(27, 30).startsWith("EL")) {
				if (recordR_Q.substring(27, 30).equals("UNI")) {
					vred.addElement((new StringBuffer(String.valueOf(descr))).append(nome).toString());
					vred.addElement((new StringBuffer("Codice fiscale : ")).append(cf).toString());
					vred.addElement((new StringBuffer("Codice carica  : ")).append(car).append("        Data nomina    : ").append(nom).toString());
					vred.addElement((new StringBuffer("Data inizio procedura : ")).append(inizio).toString());
					vred.addElement((new StringBuffer("Data fine procedura   : ")).append(fine).toString());
				}
				else {
					if (recordR_Q.substring(27, 30).equals("U60") || recordR_Q.substring(27, 30).equals("U50") || recordR_Q.substring(27, 30).equals("U61")) {
						vred.addElement((new StringBuffer(String.valueOf(descr))).append(nome).toString());
						vred.addElement((new StringBuffer("Codice fiscale : ")).append(cf).toString());
						vred.addElement((new StringBuffer("Codice carica  : ")).append(car).append("        Data nomina    : ").append(nom).toString());
					}
				}
			}
			else {
				vred.addElement((new StringBuffer(String.valueOf(descr))).append(nome).toString());
				vred.addElement((new StringBuffer("Codice fiscale : ")).append(cf).toString());
				vred.addElement((new StringBuffer("Codice carica  : ")).append(car).toString());
			}
		}
		return vred;
	}

	/**
	* Ritorna la descrizione della qualifica del firmatario.
	*/
	private String getErede_Dic() {
		// Signer heading chosen by model, with "<br>" between lines; the branches are exclusive
		// and an unmatched model gives "".
		String s = "";
		String stringa1 = "Erede, rappresentante,";
		String stringa3 = "curatore fallimentare, etc.";
		String stringa6 = "Dati del rappresentante o";
		String stringa7 = "tutore";

		String stringa8 = "Rappresentante firmatario";
		String stringa9 = "della dichiarazione";
		if (recordR_Q.substring(27, 30).equals("IVA")) {
			s = (new StringBuffer(String.valueOf(stringa1))).append("<br>").append(stringa3).toString();
		}
		else {
			if (recordR_Q.substring(27, 30).equals("730")) {
				s = (new StringBuffer(String.valueOf(stringa6))).append("<br>").append(stringa7).toString();
			}
			else {
				if (recordR_Q.substring(27, 30).equals("UNI")) {
					String stringaE1 = "Erede, curatore";
					String stringaE2 = "fallimentare  o";
					String stringaE3 = "dell'eredità, etc.";
					s = (new StringBuffer(String.valueOf(stringaE1))).append("<br>").append(stringaE2).append("<br>").append(stringaE3).toString();
				}
				else {
					if (recordR_Q.substring(27, 30).startsWith("77")) {
						s = (new StringBuffer(String.valueOf(stringa8))).append("<br>").append(stringa9).toString(); 
					}
					else {
						if (recordR_Q.substring(27, 30).startsWith("U6") || recordR_Q.substring(27, 30).startsWith("U5")) {
							s = (new StringBuffer(String.valueOf(stringa8))).append("<br>").append(stringa9).toString();
						}
						
						else {
							if (recordR_Q.substring(27, 30).startsWith("EL")) {
								s = (new StringBuffer(String.valueOf(stringa8))).append("<br>").append(stringa9).toString();
							}
						}
					}
				}
			}
		}
		return s;
	}

	/**
	* Costruisce un oggetto con il numero delle certificazioni di lavoro dipendente e autonomo.
	*/
	private Vector getFirma() {
		// Lists the employee (135–143) and self-employed (143–151) certification counts,
		// right-aligned in 8; a field is shown whenever it is non-blank, so an all-zero count
		// prints as a single 0.
		String sp = "";
		Vector vce = new Vector();
		if (!recordR_Q.substring(135, 143).trim().equals("")) {
			sp = allineaImporto(recordR_Q.substring(135, 143).trim(), 8);
			vce.addElement((new StringBuffer("Certificazioni lavoro dipendente e assimilati: ")).append(sp).toString());
		}
		if (!recordR_Q.substring(143, 151).trim().equals("")) {
			sp = allineaImporto(recordR_Q.substring(143, 151).trim(), 8);
			vce.addElement((new StringBuffer("Certificazioni lavoro autonomo e provvigioni : ")).append(sp).toString());
		}
		return vce;
	}

	/**
	* Ritorna l'hash della ricevuta.
	*/
	private String getHashRicevuta() {
		// The record must be at least 2039 characters long for this read.
		return recordR_Q.substring(2000, 2039).trim();
	}

	/**
	* Ritorna una stringa contenente l'id presente nel record della dichiarazione.
	*/
	private String getIdUtente() {
		String id = "";
		// Twenty characters at 1833–1853, trimmed; blank gives "".
		if (!recordR_Q.substring(1833, 1853).trim().equals("")) {
			id = recordR_Q.substring(1833, 1853).trim();
		}
		return id;
	}

	/**
	* Costruisce un oggetto con dati delle eventuali irregolarita'.
	*/
	private Vector getIrreg(int tipoStampa) {
		// Lists error blocks stored in the R/Q record. Any block whose description cannot be found
		// makes the result a single "ERRORE" element.
		Vector vet = new Vector();
		String s = recordR_Q;
		String cod = "";
		// Up to five blocks of 106 characters start at 578; they end at 1108, where the count
		// fields read at the end of this method begin.
		int k = 578;
		// Cleared first so getAster reports only this call's markers.
		setAster(false);
		String appo = "";
		String ap = "";
		
		// The record range comes from 18–27 and 80–89 and is printed once, when the first block
		// has a code.
		String inizio = s.substring(18, 27);
		String fine = s.substring(80, 89);

		if (!s.substring(k+18, k+22).trim().equals("")) {
			vet.addElement((new StringBuffer(" Record da ")).append(inizio).append("  a  ").append(fine).append("\n").toString());
		}
		// fino a 5 blocchi di errore da 106 caratteri
		for (int f = 1; f<6; f++) {
			// A block is used only when its 4-character code at k+19 is non-blank; the code must
			// then be numeric for Integer.valueOf.
			if (!s.substring(k+19, k+23).trim().equals("")) {
			int la = (Integer.valueOf(s.substring(k+19, k+23).trim())).intValue();
			appo = "";
			// Codes above 999 are decoded by leggiDiagn from the first 105 characters of the
			// block; an empty decode abandons everything with "ERRORE".
			if (la > 999) {
				appo = leggiDiagn(s.substring(27, 32), s.substring(k, k+105));
				if (appo.equals("")) {
					Vector vErr = new Vector();
					vErr.addElement("ERRORE");
					return vErr;
				}
				vet.addElement("");
				vet.addElement(appo);
			}
			else {
				appo = s.substring(k+19, k+23).trim();
				String diagn = "";
				// For codes up to 999 the module number (k+31..k+39) is shown only when non-zero.
				if (!s.substring(k+31, k+39).trim().equals("") && !s.substring(k+31, k+39).trim().equals("00000000") && !s.substring(k+31, k+39).trim().equals("0")) {
					diagn = (new StringBuffer("        N. Modulo: ")).append(s.substring(k+31, k+39).trim()).toString();
				}
				String campo = "        Codice campo: ";
				String recor = "";
				// The record type at k+17..k+19 chooses the label: 00 gives "Progr. campo", with
				// "(rec. A)" when the module is zero; 01 and 03 give "Progr. campo (rec. B)";
				// anything else keeps "Codice campo".
				if (s.substring(k+17, k+19).trim().equals("00") || s.substring(k+17, k+19).trim().equals("0")) {
					campo = "        Progr. campo: ";
					if (s.substring(k+31, k+39).trim().equals("00000000") || s.substring(k+31, k+39).trim().equals("0")) {
						recor = " (rec. A)";
					}
				}
				if (s.substring(k+17, k+19).trim().equals("01") || s.substring(k+17, k+19).trim().equals("1")) {
					campo = "        Progr. campo: ";
					recor = " (rec. B)";
				}
				if (s.substring(k+17, k+19).trim().equals("03") || s.substring(k+17, k+19).trim().equals("3")) {
					campo = "        Progr. campo: ";
					recor = " (rec. B)";

				}
				
				// The field code or progressive, k+23..k+31, printed after the label.
				String appo2 = s.substring(k+23, k+31).trim();
				// caso per errore file per messaggio 0007
				if (s.substring(k+19, k+23).equals("0007")) {
					appo2 = "";
					campo = "";
				}
				vet.addElement("");
				vet.addElement((new StringBuffer(" Codice errore: ")).append(appo).append(diagn).append(campo).append(appo2).append(recor).toString());
				
				// Type 03 prints the free text at k+55..k+90 and returns at once, so later blocks
				// and the trailing notes are never produced.
				if (s.substring(k+17, k+19).trim().equals("03") || s.substring(k+17, k+19).trim().equals("3")) {
					appo = s.substring(k+55, k+90).trim();
					vet.addElement((new StringBuffer(" ")).append(appo).toString());
					return vet;
				}
				
				// The description comes from LeggiScarti, keyed by characters 30–32 of the model
				// code, the error code and the call type; a blank description abandons everything
				// with "ERRORE".
				LeggiScarti LSC = new LeggiScarti(s.substring(30, 32), appo, tipoChiamata);
				appo = LSC.getDescrizione();
				if (appo.trim().equals("")) {
					Vector vErr = new Vector();
					vErr.addElement("ERRORE");
					return vErr;
				}
				
				if (s.substring(k+19, k+23).equals("0007")) {
					vet.addElement((new StringBuffer(" ")).append(appo).toString());
					
				}
				else {
				// Apart from code 0007, the offending value (k+39..k+71) is printed in brackets.
				vet.addElement((new StringBuffer(" ")).append(appo).toString());
				
				String appobb = "";
				String gg = "";
				appobb = s.substring(k+39, k+71);
				ap = "";
				// The star marker at k+105 is read only when tipoStampa is not 1, i.e. for IRREG
				// and not IRREG_RICFILE.
				if (tipoStampa != 1) {
					gg = s.substring(k+105, k+106).trim();
					if (gg.equals("*")) {
						ap = "  *";
						setAster(true);
					}
				}
					
					vet.addElement((new StringBuffer(" Valore: [")).append(appobb).append("]").append(ap).toString());
				}
			}
			}
			// Moves to the next 106-character block, whether or not this one was used.
			k = k+106;
		}
		
		// IRREG_RICFILE stops here, without the star note or the counters below.
		if (tipoStampa == 1) {
			return vet;
		}
		
		if (getAster()) {
			vet.addElement("");
			vet.addElement(" L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'\nvolte.");
		}
		
		// Counts of further formal errors (1108–1111) and inconsistent fields (1111–1114) are
		// parsed as integers, so "012" prints as 12; blank or "000" prints nothing.
		if (!s.substring(1108, 1111).trim().equals("") && !s.substring(1108, 1111).trim().equals("000")) {
			vet.addElement("");
			vet.addElement((new StringBuffer(" Esistono ulteriori ")).append((Integer.valueOf(s.substring(1108, 1111))).intValue()).append(" errori di tipo formale che comportano lo scarto della\ndichiarazione.").toString());
		}
		if (!s.substring(1111, 1114).trim().equals("") && !s.substring(1111, 1114).trim().equals("000")) {
			vet.addElement("");
			vet.addElement((new StringBuffer(" Esistono ulteriori ")).append((Integer.valueOf(s.substring(1111, 1114))).intValue()).append(" campi con incongruenze nei dati che comportano lo scarto\ndella dichiarazione.").toString());
		}
		// A non-zero flag at 554 adds a note pointing to the checking software.
		if (!s.substring(554, 555).trim().equals("") && !s.substring(554, 555).trim().equals("0")) {
			vet.addElement("");
			vet.addElement(" Esistono ulteriori errori verificabili mediante il software di controllo.");
		}
		return vet;
	}

	/**
	* Ritorna il tipo di modello utilizzato nella ricevuta.
	*/
	public String getModello() {
		return this.modello;
	}

	/**
	* Ritorna la presenza o meno del modulo RW.
	*/
	private String getModulo_RW() {
		// Only the flag at 1884 is read here.
		String s = "Modulo RW assente";
		if (recordR_Q.substring(1884, 1885).equals("1")) {
			s = "Modulo RW presente";
		}
		return s;
	}

	/**
	* Ritorna una stringa contenente il nome del file della ricevuta.
	*/
	private String getNomeFile() {
		// Thirty characters at 523–553, trimmed.
		return (recordP.substring(523, 553).trim());
	}

	/**
	* Ritorna le informazioni sui parametri allegati per i modelli UNICO.
	*/
	private String getParametri() {
		String s = "";
		// Only UNICO models (code starting with "U") with flag 96 set get the text; any other case
		// returns "".
		if (recordR_Q.substring(96, 97).equals("1") && recordR_Q.substring(27, 30).startsWith("U")) {
			s = "allegati alla dichiarazione";
		}
		return s;
	}

	/**
	* Costruisce una stringa con il periodo d'imposta.
	*/
	private String getPerimp() {
		// IVP: optional quarter (409) and month (407–409) before the year (403–407), e.g.
		// "Trimestre 2   Anno " followed by the year when the month is blank. Other models: two
		// YYYYMMDD dates, 403–411 and 411–419, printed DD/MM/YYYY - DD/MM/YYYY, but only when both
		// are non-blank and non-zero.
		String s = "";
		String sop = "";
		String mes = "";
		if (recordR_Q.substring(27, 30).equals("IVP")) {
			if (!recordR_Q.substring(409, 410).trim().equals("") && !recordR_Q.substring(409, 410).trim().equals("0")) {
				sop = (new StringBuffer("Trimestre ")).append(recordR_Q.substring(409, 410)).append("   ").toString();
			}
			if (!recordR_Q.substring(407, 409).trim().equals("") && !recordR_Q.substring(407, 409).trim().equals("00")) {
				mes = (new StringBuffer("Mese ")).append(recordR_Q.substring(407, 409)).append("   ").toString();
			}
			s = (new StringBuffer(String.valueOf(sop))).append(mes).append("Anno ").append(recordR_Q.substring(403, 407)).toString();
		}
		else {
			if (!recordR_Q.substring(403, 411).trim().equals("") && !recordR_Q.substring(403, 411).trim().equals("00000000") && !recordR_Q.substring(411, 419).trim().equals("") && !recordR_Q.substring(411, 419).trim().equals("00000000")) {
				s = (new StringBuffer(" Periodo di imposta: ")).append(recordR_Q.substring(409, 411)).append("/").append(recordR_Q.substring(407, 409)).append("/").append(recordR_Q.substring(403, 407)).append(" - ").append(recordR_Q.substring(417, 419)).append("/").append(recordR_Q.substring(415, 417)).append("/").append(recordR_Q.substring(411, 415)).toString();
			}
		}
		return s;
	}

	/**
	* Costruisce un oggetto con i dati sulla presentazione della dichiarazione.
	*/
	private Vector getPresentazione() {
		// The intermediary code (117–133) prints "---" when blank or zero. The commitment date
		// depends on the channel flag at 54: "1" or "4" read 177–185, "2" reads 68–76, "3" reads
		// 65–73, any other value keeps "---".
		Vector vcos = new Vector();
		String cod = "---";
		String data = "---";
		String appo1 = "";
		if (!recordR_Q.substring(117, 133).trim().equals("") && !recordR_Q.substring(117, 133).trim().equals("0000000000000000") && !recordR_Q.substring(117, 133).trim().equals("0")) {
			cod = recordR_Q.substring(117, 133).trim();
		}
		if (!recordR_Q.substring(54, 55).trim().equals("1") && !recordR_Q.substring(54, 55).trim().equals("4")) {
			if (recordR_Q.substring(54, 55).trim().equals("2")) {
				if (!recordR_Q.substring(68, 76).trim().equals("") && !recordR_Q.substring(68, 76).trim().equals("00000000") && !recordR_Q.substring(68, 76).trim().equals("0")) {
					data = (new StringBuffer(String.valueOf(recordR_Q.substring(68, 70)))).append("/").append(recordR_Q.substring(70, 72)).append("/").append(recordR_Q.substring(72, 76)).toString();
				}
				// valore letto ma non utilizzato
				if (!recordR_Q.substring(55, 80).trim().equals("")) {
					appo1 = recordR_Q.substring(55, 80).trim();
				}
			}
			else {
				if (recordR_Q.substring(54, 55).trim().equals("3")) {
					if (!recordR_Q.substring(65, 73).trim().equals("") && !recordR_Q.substring(65, 73).trim().equals("00000000") && !recordR_Q.substring(65, 73).trim().equals("0")) {
						data = (new StringBuffer(String.valueOf(recordR_Q.substring(65, 67)))).append("/").append(recordR_Q.substring(67, 69)).append("/").append(recordR_Q.substring(69, 73)).toString();
					}
					// valore letto ma non utilizzato
					if (!recordR_Q.substring(55, 73).trim().equals("")) {
						appo1 = recordR_Q.substring(55, 73).trim();
					}
				}
			}
		}
		else {
			if (!recordR_Q.substring(177, 185).trim().equals("") && !recordR_Q.substring(177, 185).trim().equals("00000000") && !recordR_Q.substring(177, 185).trim().equals("0")) {
				data = (new StringBuffer(String.valueOf(recordR_Q.substring(177, 179)))).append("/").append(recordR_Q.substring(179, 181)).append("/").append(recordR_Q.substring(181, 185)).toString();
			}
		}
		appo1 = "";
		String appo2 = "";
		// Flags 133 and 134 each add their own line after the two fixed lines.
		if (recordR_Q.substring(133, 134).equals("1")) {
			appo1 = "Dichiarazione predisposta dal contribuente";
		}
		if (recordR_Q.substring(134, 135).equals("1")) {
			appo2 = "Dichiarazione predisposta dal soggetto che la trasmette";
		}
		if (recordR_Q.substring(188, 189).equals("1")) {
		}
		vcos.addElement((new StringBuffer("Codice fiscale dell'intermediario : ")).append(cod).toString());
		vcos.addElement((new StringBuffer("Data dell'impegno : ")).append(data).toString());
		if (! appo1.equals("")) {
			vcos.addElement(appo1);
		}
		if (! appo2.equals("")) {
			vcos.addElement(appo2);
		}
		
		return vcos;
	}

	/**
	* Ritorna una stringa contenente il progressivo del delegato presentatore.
	*/
	private String getProgDelegato() {
		// Three characters, untrimmed.
		return (recordP.substring(161, 164));
	}

	/**
	* Ritorna una stringa contenente il progressivo dell'utente che ha preparato la ricevuta.
	*/
	private String getProgUtente() {
		// Three characters, untrimmed.
		return (recordP.substring(79, 82));
	}

	/**
	* Ritorna una stringa contenente il protocollo della dichiarazione.
	*/
	private String getProtocollo() {
		// The protocol is the first 17 characters; its first six are YYMMDD and give the date
		// DD/MM/20YY.
		String appo1 = "";
		String prot = recordR_Q.substring(0, 17);
		String prog = recordR_Q.substring(32, 38);
		appo1 = (new StringBuffer(String.valueOf(prot.substring(4, 6)))).append("/").append(prot.substring(2, 4)).append("/20").append(prot.substring(0, 2)).toString();
		// Only R records get the progressive (32–38) and the date: channels 2, 3 and 4 say
		// "trasmessa", others "presentata". Q records return the bare protocol.
		if (recordR_Q.substring(17, 18).equals("R")) {
			if (recordR_Q.substring(54, 55).trim().equals("2") || recordR_Q.substring(54, 55).trim().equals("3") || recordR_Q.substring(54, 55).trim().equals("4")) {
				prot = (new StringBuffer(String.valueOf(prot))).append(" - ").append(prog).append("  trasmessa il ").append(appo1).toString();
			}
			else {
				prot = (new StringBuffer(String.valueOf(prot))).append(" - ").append(prog).append("  presentata il ").append(appo1).toString();
			}
		}
		return prot;
	}

	/**
	* Ritorna una stringa contenente i codici dei quadri della dichiarazione identificati dal valore indicato.
	*/
	private String getQuadri(String quadriDic) {

	
		// Turns the flags named in the quadri table into a space-separated list of quadri names.
		String Aquadro = "";
		String riga = "";
		String preC = "";
		
		// Reloads tabellaQuadri for this id every time; a missing file leaves it empty, so the
		// result is "".
		leggiQuadri(quadriDic);
		
		int jinizio = 0;
		int jfine = 0;
		String jnome = "";
		
		boolean dollaro = false;
		String appo2 = "";
		int isize = tabellaQuadri.size();
		
		// ogni riga: posizione iniziale (4), posizione finale (4), nome del quadro
		for (int i=0; i<isize; i++) {
			riga = (tabellaQuadri.elementAt(i)).toString();
			// Each row starts with two 4-digit offsets; a row shorter than 8 characters or with
			// non-digits there throws. Example: a row "05000501AB" checks characters 500–501 and,
			// if that is "1", adds "AB ".
			jinizio = (Integer.valueOf(riga.substring(0, 4))).intValue();
			jfine = (Integer.valueOf(riga.substring(4, 8))).intValue();
			if (recordR_Q.substring(jinizio, jfine).trim().equals("1")) {
				preC = "";
				// For 730 records the last character of a row is a type letter that is stripped
				// from the name; the first selected row of type C is prefixed with "$", later ones
				// are not.
				if (recordR_Q.substring(27, 30).equals("730")) {
					jnome = riga.substring(8, riga.length()-1);
					// solo il primo quadro di tipo C viene preceduto da "$"
					if (riga.substring(riga.length()-1).equals("C") && !dollaro) {
						preC = "$";
						dollaro = true;
					}
				}
				else {
					jnome = riga.substring(8);
				}
				appo2 = (new StringBuffer(String.valueOf(preC))).append(jnome).toString();
				String appo = (new StringBuffer(String.valueOf(appo2))).append(" ").toString();
				// Each name is followed by a space, so a non-empty result ends with a space;
				// callers trim before measuring length.
				Aquadro = (new StringBuffer(String.valueOf(Aquadro))).append(appo).toString();
			}
		}
		
		return Aquadro;	
	}

	/**
	* Ritorna la presenza o meno dei quadri IRAP.
	*/
	private String getQuadri_IRAP() {
		// Only the exact value "1" at 481 counts as present.
		String s = "Quadri IRAP assenti";
		if (recordR_Q.substring(481, 482).equals("1")) {
			s = "Quadri IRAP presenti";
		}
		return s;
	}

	/**
	* Ritorna la presenza o meno del quadro AC.
	*/
	private String getQuadro_AC() {
		// Only the exact value "1" at 95 counts as present.
		String s = "Quadro AC assente";
		if (recordR_Q.substring(95, 96).equals("1")) {
			s = "Quadro AC presente";
		}
		return s;
	}

	/**
	* Ritorna la presenza o meno del quadro SO.
	*/
	private String getQuadro_SO() {
		// Only the exact value "1" at 91 gives "SI".
		String s = "Casella quadro SO: NO";
		if (recordR_Q.substring(91, 92).equals("1")) {
			s = "Casella quadro SO: SI";
		}
		return s;
	}

	/**
	* Ritorna la presenza o meno del quadro VO.
	*/
	private String getQuadro_VO() {
		// Only the exact value "1" at 92 counts as present.
		String s = "Quadro VO assente";
		if (recordR_Q.substring(92, 93).equals("1")) {
			s = "Quadro VO presente";
		}
		return s;
	}

	/**
	* Costruisce un oggetto per stampare i dati di riscontro della dichiarazione.
	*/
	private Vector getRiscontroDich() {
		// Two 20-character pieces of the P record, 573–593 and 593–613, each trimmed.
		Vector vtDich = new Vector();
		String ric1 = "";
		String ric2 = "";
		ric1 = recordP.substring(573, 593).trim();
		ric2 = recordP.substring(593, 613).trim();
		vtDich.addElement(ric1);
		vtDich.addElement(ric2);
		return vtDich;
	}

	/**
	* Costruisce un oggetto per stampare i dati di riscontro della ricevuta.
	*/
	private Vector getRiscontroRic() {
		// Two 20-character pieces of the P record, 613–633 and 633–653, each trimmed.
		Vector vtDich = new Vector();
		String ric1 = "";
		String ric2 = "";
		ric1 = recordP.substring(613, 633).trim();
		ric2 = recordP.substring(633, 653).trim();
		vtDich.addElement(ric1);
		vtDich.addElement(ric2);
		return vtDich;
	}

	/**
	* Ritorna la scelta espressa dal contribuente per la destinazione dell'otto per mille.
	*/
	private String getScelta() {
		// Flags 1877 to 1883 are tested in order and the first "1" chooses the recipient; later
		// flags are ignored.
		String s = "non espressa";
		String p = "";
		if (recordR_Q.substring(1877, 1878).equals("1")) {
			p = "Stato";
		}
		else {
			if (recordR_Q.substring(1878, 1879).equals("1")) {
				p = "Chiesa cattolica";
			}
			else {
				if (recordR_Q.substring(1879, 1880).equals("1")) {
					p = "Unione Chiese cristiane avventiste del 7° giorno";
				}
				else {
					if (recordR_Q.substring(1880, 1881).equals("1")) {
						p = "Assemblee di Dio in Italia";
					}
					else {
						if (recordR_Q.substring(1881, 1882).equals("1")) {
							p = "Unione delle Chiese Metodiste e Valdesi";
						}
						else {
							if (recordR_Q.substring(1882, 1883).equals("1")) {
								p = "Chiesa Evangelica Luterana in Italia";
							}
							else {
								if (recordR_Q.substring(1883, 1884).equals("1")) {
									p = "Unione Comunita' Ebraiche Italiane";
								}
							}
						}
					}
				}
			}
		}
		// When the preparer type (P 60–63) is "X10" or the delegate code starts with "2000", only
		// "espressa" or "non espressa" is shown; otherwise the chosen recipient's name, or "non
		// espressa" when no flag is set.
		if (recordP.substring(60, 63).equals("X10") || recordP.substring(145, 161).trim().startsWith("2000")) {
			if (! p.trim().equals("")) {
				s = "espressa";
			}
			else {
				s = "non espressa";
			}
		}
		else {
			if (! p.trim().equals("")) {
				s = p;
			}
		}
		return s;
	}

	/**
	* Costruisce un oggetto con le informazioni sulle segnalazioni.
	*/
	private Vector getSegnal() {
		Vector vce = new Vector();
		String s = recordR_Q;
		
		// For call type "E" the currency lines are left out for 770 models; for other call types
		// they are always checked.
		if (tipoChiamata.equals("E")) {
	
			if (! recordR_Q.substring(27, 32).startsWith("77")) {
				if (s.substring(552, 553).equals("1")) {
					vce.addElement("   - importi espressi in Euro");
				}
	
				if (s.substring(553, 554).equals("1")) {
					vce.addElement("   - importi espressi in migliaia di lire");
				}
			}
		}
		else {
			if (s.substring(552, 553).equals("1")) {
				vce.addElement("   - importi espressi in Euro");
			}

			if (s.substring(553, 554).equals("1")) {
				vce.addElement("   - importi espressi in migliaia di lire");
			}
		}
		if (s.substring(549, 550).equals("1")) {
			vce.addElement("   - dichiarazione congiunta");
		}
		
		// Non-conformity is reported when flag 556 is set or the record is a Q record; flag 559
		// then picks the "confirmed by the user" wording, otherwise the plain wording needs 556
		// itself.
		if (s.substring(556, 557).equals("1") || recordR_Q.substring(17, 18).equals("Q")) {
			if (s.substring(559, 560).equals("1")) {
				vce.addElement("   - dichiarazione non conforme alle specifiche anche se confermata dall'utente");
			}
			else {
			  if (s.substring(556, 557).equals("1")) {
					vce.addElement("   - dichiarazione non conforme alle specifiche");
				}
			}
		}
		// "dichiarazione confermata" appears only for R records.
		if (s.substring(559, 560).equals("1")) {
			if (recordR_Q.substring(17, 18).equals("R")) {
				vce.addElement("   - dichiarazione confermata");
			}
		}
		
		if (s.substring(543, 544).equals("1")) {
			vce.addElement("   - dichiarazione presentata da soggetto non residente");
		}
		if (s.substring(560, 561).equals("1")) {
			vce.addElement("   - dichiarazione trasmessa in via sperimentale");
		}

		if (s.substring(564, 565).equals("1")) {
			vce.addElement("   - dichiarazione con formato errato");
		}
		if (s.substring(565, 566).equals("1")) {
			vce.addElement("   - dichiarazione con il modello contenuto nel protocollo errato");
		}
		if (s.substring(566, 567).equals("1")) {
			vce.addElement("   - dichiarazione con incoerenza nei dati dichiarati");
		}

		if (s.substring(567, 568).equals("1")) {
			vce.addElement("   - comunicazione situazioni particolari");
		}

		// The supply number (P 445–449) is passed through allineaImporto and trimmed, which drops
		// leading zeros: "0003" becomes "3".
		if (s.substring(555, 556).equals("1")) {
			vce.addElement((new StringBuffer("\n I dati ricevuti sono parziali in quanto si e' optato per la trasmissione della\n dichiarazione suddivisa in piu' parti.\n La presente ricevuta si riferisce alla fornitura n. ")).append(allineaImporto(recordP.substring(445, 449).trim(), 8).trim()).append(".").toString());
		}
		
		// The partial-substitution paragraph is always last, and only when it is non-blank.
		String test = controllaSostitutiva();
		if (! test.trim().equals("")) {
			vce.addElement(test);
		}
		
		
		return vce;
	}

	/**
	* Costruisce una stringa con le informazioni sullo studio di settore.
	*/
	private String getStudiSettore() {
		String s = "";
		// Only UNICO models with flag 479 set get the text.
		if (recordR_Q.substring(479, 480).equals("1") && (recordR_Q.substring(27, 30).startsWith("U"))) {
			s = "allegati alla dichiarazione";
		}
		return s;
	}

	/**
	* ritorna il tipo del delegato
	*/
	private String getTipoDelegato() {
		// Two characters, untrimmed.
		return (recordP.substring(143, 145));
	}

	/**
	* Costruisce un oggetto con le informazioni sul tipo della dichiarazione.
	*/
	private Vector getTipoDich() {
		// Every yes/no value is "SI" only for the exact flag "1"; the exceptional-events code
		// (89–91) shows its value unless blank or zero.
		String corrTermini = "NO";
		String eveEcc = "NO";
		String integr = "NO";
		if (recordR_Q.substring(1856, 1857).equals("1")) {
			corrTermini = "SI";
		}
		
		if (recordR_Q.substring(548, 549).equals("1")) {
			integr = "SI";
		}
		if (!recordR_Q.substring(89, 91).trim().equals("") && !recordR_Q.substring(89, 91).trim().equals("0") && !recordR_Q.substring(89, 91).trim().equals("00")) {
			eveEcc = recordR_Q.substring(89, 91).trim();
		}
		// Same earlier-protocol test as controllaSostitutiva; when set, the correction and
		// integration lines are labelled "parziale".
		boolean parziale = false;
		if (!recordR_Q.substring(207, 230).trim().equals("") && !recordR_Q.substring(207, 230).trim().equals("0") && !recordR_Q.substring(207, 230).trim().equals("00000000000000000000000")) {
			parziale = true;
		}
		
		String red = "NO";
		String irA = "NO";
		String iva = "NO";
		String comp770O = "NO";
		String compW = "NO";
		String compQVO = "NO";
		String compQAC = "NO";
		String compPar = "NO";
		String compSta = "NO";
		String compIntegr = "NO";
		if (recordR_Q.substring(544, 545).trim().equals("1")) {
			red = "SI";
		}
		if (recordR_Q.substring(545, 546).trim().equals("1")) {
			irA = "SI";
		}
		if (recordR_Q.substring(546, 547).trim().equals("1")) {
			iva = "SI";
		}
		if (recordR_Q.substring(547, 548).trim().equals("1")) {
			comp770O = "SI";
		}
		if (recordR_Q.substring(1876, 1877).trim().equals("1")) {
			compW = "SI";
		}
		if (recordR_Q.substring(91, 92).trim().equals("1")) {
			compQVO = "SI";
		}
		if (recordR_Q.substring(548, 549).trim().equals("1")) {
			compIntegr = "SI";
		}
		if (recordR_Q.substring(94, 95).trim().equals("1")) {
			compQAC = "SI";
		}
		if (recordR_Q.substring(93, 94).trim().equals("1")) {
			compPar = "SI";
		}
		if (recordR_Q.substring(97, 98).trim().equals("1")) {
			compSta = "SI";
		}
		String stu = "NO";
		if (recordR_Q.substring(542, 543).equals("1")) {
			stu = "SI";
		}
		Vector vce = new Vector();
		// IVA gives two lines, 77 models three, UNICO models seven; any other model returns an
		// empty vector.
		if (recordR_Q.substring(27, 30).equals("IVA")) {
			vce.addElement((new StringBuffer("Dichiarazione correttiva nei termini : ")).append(corrTermini).toString());
			vce.addElement((new StringBuffer("Dichiarazione integrativa : ")).append(integr).toString());
		}
		else {
			if (recordR_Q.substring(27, 30).startsWith("77")) {
				if (parziale) {
					vce.addElement((new StringBuffer("Dichiarazione correttiva nei termini \"parziale\" : ")).append(corrTermini).toString());
				}
				else {
					vce.addElement((new StringBuffer("Dichiarazione correttiva nei termini : ")).append(corrTermini).toString());
				}
				if (parziale) {
					vce.addElement((new StringBuffer("Dichiarazione integrativa \"parziale\" : ")).append(integr).toString());
				}
				else {
					vce.addElement((new StringBuffer("Dichiarazione integrativa : ")).append(integr).toString());
				}
				vce.addElement((new StringBuffer("Eventi eccezionali        : ")).append(eveEcc).toString());
			}
			else {
				if (recordR_Q.substring(27, 30).startsWith("U")) {
					vce.addElement((new StringBuffer("Redditi  : ")).append(red).append("   Irap: ").append(irA).append("   IVA: ").append(iva).append("   770 Ordinario: ").append(comp770O).toString());
					String appo1 = "";
					// U60 leaves Modulo RW out of the quadri line.
					if (! recordR_Q.substring(27, 30).trim().equals("U60")) {
						appo1 = (new StringBuffer()).append("Modulo RW: ").append(compW).append("   ").append("Quadro VO: ").append(compQVO).append("   ").toString();
					}
					else {
						appo1 = (new StringBuffer()).append("Quadro VO: ").append(compQVO).append("   ").toString();
					}
					vce.addElement((new StringBuffer(String.valueOf(appo1))).append("Quadro AC: ").append(compQAC).toString());
					vce.addElement((new StringBuffer("Studi di settore: ")).append(stu).append("   Parametri: ").append(compPar).toString());

					if (parziale) {
						vce.addElement((new StringBuffer("Dichiarazione correttiva nei termini \"parziale\" : ")).append(corrTermini).toString());
					}
					else {
						vce.addElement((new StringBuffer("Dichiarazione correttiva nei termini : ")).append(corrTermini).toString());
					}
					if (parziale) {
						vce.addElement((new StringBuffer("Dichiarazione integrativa \"parziale\" : ")).append(integr).toString());
					}
					else {
						vce.addElement((new StringBuffer("Dichiarazione integrativa : ")).append(integr).toString());
					}
					vce.addElement((new StringBuffer("Eventi eccezionali        : ")).append(eveEcc).toString());
					

				}
			}
		}
		return vce;
	}

	/**
	* Ritorna una stringa contenente il tipo dell'utente che ha preparato la ricevuta.
	*/
	private String getTipoUtente() {
		return (recordP.substring(60, 63));
	}

	/**
	* Ritorna la versione e la data del software utilizzato.
	*/
	private String getVersioneControllo() {
		// Three 2-digit parts (468–474) are parsed to int, so "010203" prints "1.2.3"; non-numeric
		// text throws NumberFormatException. The date at 474–482 is DDMMYYYY, printed DD/MM/YYYY.
		return (new StringBuffer()).append(Integer.valueOf(recordP.substring(468, 470)).intValue()).append(".").append(Integer.valueOf(recordP.substring(470, 472)).intValue()).append(".").append(Integer.valueOf(recordP.substring(472, 474)).intValue()).append(" del ").append(recordP.substring(474, 476)).append("/").append(recordP.substring(476, 478)).append("/").append(recordP.substring(478, 482)).toString();
	}

	/**
	* Ritorna la descrizione del tipo di software utilizzato (controllo o compilazione).
	*/
	private String getVersioneControlloDic() {
		String s = "";
		// Flag 482 "1" means checking software; any other value means compilation software.
		if (recordP.substring(482, 483).equals("1")) {
			s = "Versione e data del software di controllo";
		}
		else {
			s = "Versione e data del software di compilazione";
		}
		return s;
	}

	/**
	* Costruisce un oggetto con i dati del visto di conformita'.
	*/
	private Vector getVisto() {
		// Same two-line layout as getCertifTribut but with fields 189–205, 205 and 206, and
		// without the "0" check on the responsible code.
		String resp = "---";
		String vis = "NO";
		String firma = "NO";
		if (!recordR_Q.substring(189, 205).trim().equals("")) {
			resp = recordR_Q.substring(189, 205).trim();
		}
		if (recordR_Q.substring(206, 207).equals("1")) {
			firma = "SI";
		}
		if (recordR_Q.substring(205, 206).equals("1")) {
			vis = "SI";
		}
		Vector vtorna = new Vector();
		vtorna.addElement((new StringBuffer("Responsabile C.A.F. o professionista: ")).append(resp).toString());
		vtorna.addElement((new StringBuffer("Visto : ")).append(vis).append("                     Firma : ").append(firma).toString());
		return vtorna;
	}

	/**
	* Ritorna la lettura della spiegazione diagnostico.
  *
  * @param tModello   Tipo del modello
  * @param appoR      Parte del record contenente il diagnostico
	*
	* @return           Diagnostico da associare al codice
	*/
	private String leggiDiagn(String tModello, String appoR) {
		// On any exception the trace is printed and "" is returned, which getIrreg turns into the
		// "ERRORE" result.
		String appo = "";
		try {
			// The decoder is fetched per model code and kept in DD.
			DD = DiaDecoder.getInstance(tModello);
			appo = DD.decodificaDiagnostico(appoR).trim();
		} catch (IOException ioExcept) {
			ioExcept.printStackTrace();
		} catch (Exception genericExcept) {
			 System.out.println("Exception : " + genericExcept.getMessage());
			genericExcept.printStackTrace();
		}
		return appo;
	}

	/**
	* Legge i quadri presenti nei file di interfaccia.
	*/
	private void leggiQuadri(String quadriDic) {

		// A fresh table on each call, so a missing or unreadable file leaves it empty rather than
		// keeping the previous id's rows.
		tabellaQuadri = new Vector();
		
		
		String nomeFileInput = quadriDic;
		// The file name uses characters 3–5 of the id: "IVA02D" → quadri02.txt. Call type "E"
		// looks under root + "prog" + separator, others under root + separator.
		if (tipoChiamata.equals("E")) {
			nomeFileInput = (new StringBuffer(String.valueOf(CurrentDirectory.getRoot()))).append("prog").append(FS).append("quadri").append(nomeFileInput.substring(3, 5)).append(".txt").toString();
		}
		else {
			nomeFileInput = (new StringBuffer(String.valueOf(CurrentDirectory.getRoot()))).append(FS).append("quadri").append(nomeFileInput.substring(3, 5)).append(".txt").toString();
		}
	
		if (!(new File(nomeFileInput)).exists()) {
			return;
		}
		
		try {
			String stringa1 = null;
			BufferedReader fi = new BufferedReader(new FileReader(nomeFileInput));
			stringa1 = fi.readLine();
			if (stringa1 != null) {
				long riga1 = 0L;
				String nomeFile = "";
				// The placeholder ids "xxxxxx" are matched too, so file lines starting with that
				// text are also kept.
				String nomeFile1 = "xxxxxx";
				String nomeFile2 = "xxxxxx";
				while (stringa1 != null) {
					// Only lines whose first six characters equal the id are kept, with the rest
					// of the line trimmed. A line shorter than six characters is skipped.
					if (stringa1.startsWith(quadriDic) || stringa1.startsWith(nomeFile1) || stringa1.startsWith(nomeFile2)) {
						riga1 = riga1 + 1L;
						nomeFile = stringa1.substring(6).trim();
						tabellaQuadri.addElement(nomeFile);
					}
					stringa1 = fi.readLine();
				}
			}
			// Any Throwable while reading is ignored, leaving whatever rows were already added.
			fi.close();
		} catch (Throwable t) {
		}
	}

	/**
	* Costruisce la stringa con l'eventuale srotolamento quadri per UNICO.
	*
	*/
	private String quadriUni(String stampa, String t) {

		String s = "";
		String appo = "";
		Vector vqua = new Vector();
		
		vqua.removeAllElements();
		if (!appo.equals("")) {
			if (appo.trim().length() > 64) {
				vqua = contaCaratteri(appo.trim(), 64);
			} else {
				vqua.addElement(appo);
			}
		} else {
			vqua.addElement("non esistono quadri compilati");
		}
		for (int e=0; e<vqua.size(); e++) {
			if (e==0) {
				s = (new StringBuffer(String.valueOf(s))).append(" Quadri compilati  : ").append((vqua.elementAt(e)).toString()).append("\n").toString();
			}
			else {
				s = (new StringBuffer(String.valueOf(s))).append("                     ").append((vqua.elementAt(e)).toString()).append("\n").toString();
			}
		}
		
		return s;
	}
	/*
	* Mette l'asterisco.
	*/
	private void setAster(boolean as){
		// Set only by getIrreg.
		this.asterisco = as;
	}
	
	/*
	* Viene settato in caso di tipo unico. Serve per ricercare nel record di ricevuta del modello UNI (R o Q)
  * il tipo di dichiarazione presentata, cioe' REddito, IVa, sostituto
  *
  * @param tipoUnico  Tipo gestito in getDato -> QUADRI_C_UNI oppure QUADRI_D_UNI
	*/
	public void setDatiContUnico(String tipoUnico){
		// Must be called before DATI_CONT_UNICO or the *_UNI keys; a blank value makes them return
		// empty results.
		this.tipoUnico = tipoUnico;
	}
	
	/*
	* Inserisce il record P letto dal file di ricevuta nella classe.
	*/
	public void setRecordP(String recordP){
		// Stored as given, without checks; every P-record getter assumes the full fixed length.
		this.recordP = recordP;
	}
	/*
	* Inserisce il record R o Q letto dal file di ricevuta nella classe.
	*/
	public void setRecordR_Q(String recordR_Q){
		// Stored as given; every reader assumes the full fixed length and reads the model code
		// from 27–32.
		this.recordR_Q = recordR_Q;
	}
	/*
	* Memorizza il tipo di chiamata.
	*/
	public void setTipoChiamata(String tipoChiamata){
		// Also decides which quadri file path leggiQuadri builds, so it must be set before any
		// quadri lookup.
		this.tipoChiamata = tipoChiamata;
	}

}
