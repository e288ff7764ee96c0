/*
 * Turns two fixed-width text records, set through setRecordP and setRecordR_Q, into labelled lines
 * of Italian receipt text. getDato and getDatoVettore take a key string and pass it to one private
 * getter, which cuts fields out of the records at fixed character offsets and formats them; an
 * unknown key gives "" or an empty Vector. Both record setters and setTipoChiamata must run before
 * any getter: the getters slice recordR_Q up to offset 2039 and recordP up to 633, and the call
 * type chooses file paths and line layouts. getQuadri lists the filled-in sections from a quadri
 * text file that leggiQuadri loads into the shared tabellaQuadri. getDatiCont and getDatiContUnico
 * pair each 8-character element code in the record with its description from LeggiCodici. getIrreg
 * reads up to ten error slots, looks up their texts with LeggiScarti and leaves the asterisco flag
 * that getAster reports.
 */
package talvalix.V9TJR000.ricevute;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import talvalix.V9TJU000.utility.CurrentDirectory;

public class DatiRicevuta01{
	/**
	 * Second fixed-width record, read at offsets up to 633 by the RESP_*, NOTE_* and RISCONTRO_*
	 * getters, by getDataProduzioneRicev and by getScelta.
	 */
	private String recordP;
	/**
	 * Main record, read at fixed offsets up to 2039; its three characters at 27-30 choose which
	 * lines most getters produce.
	 */
	private String recordR_Q; //modulo ricevuta o differito
	/**
	 * Call type: "E" selects the "prog" file path, the "Dati significativi" header and the
	 * code-plus-description element lines, while "I" selects description-plus-value lines; it is
	 * also passed to LeggiCodici and LeggiScarti.
	 */
	private String tipoChiamata;
	/**
	 * Rebuilt by every leggiQuadri call and read right after by getQuadri, so its content always
	 * belongs to the most recent quadri key.
	 */
	private Vector tabellaQuadri;
	private static String FS= File.separator;
	private String modello="";
	/**
	 * Set by getIrreg when any error slot carries a '*' marker, and reset at the start of each
	 * getIrreg call.
	 */
	protected boolean asterisco=false;
	/**
	 * Prefix set by setDatiContUnico; getDatiContUnico filters element codes by it, and the
	 * QUADRI_*_UNI keys of getDato compare it with "R", "V" or "S".
	 */
	private String tipoUnico;
	/**
	 * Cleared by getDatiCont when a U-type record flags none of its sections, which adds the
	 * closing "Non risultano quadri compilati" line.
	 */
	private boolean senzadati=true;
	
	/**
	 * Starts the text fields empty rather than null; the records still have to be set, since every
	 * fixed-offset slice of an empty string throws StringIndexOutOfBoundsException.
	 */
	public DatiRicevuta01(){
		recordP="";
		recordR_Q="";
		tipoChiamata="";
		tipoUnico="";
	}
	
//	 metodo per allineare sulla destra l'importo
	public String allineaImporto(String importo, int lung){
		String result="";
		char[] imp= new char[lung];
		char[] ritorno= new char[lung];
		int primo=0;
		// Each pass prepends one '0', so the loop ends once the text reaches lung characters and
		// never runs for text already that long.
		while (importo.length() <lung){
			importo=new StringBuffer("0").append(importo).toString();
		}
		for (int x=0; x<lung; x++){
			imp[x]= importo.substring(x, x+1).charAt(0);
			// primo stays 0 only until the first nonzero character, and the x<lung-1 test keeps
			// the last position from ever becoming a space.
			if (imp[x]=='0' && primo==0 && x<lung-1)
				ritorno[x]=' ';
			else{
				primo=1;
				ritorno[x]=imp[x];
			}
		}
		result= new String(ritorno);
		return result;
	}
	
	/**
	 * Wraps text on spaces: the first line holds up to 78 characters, and each later one up to 68
	 * after a newline and a ten-space indent, so every line spans at most 78 columns. Example: 100
	 * characters whose last space inside the first 78 sits at index 70 give 70 characters, then
	 * the indent and the other 29. The leftover is always added with the newline and indent, so
	 * text of 78 characters or fewer comes back as that prefix plus the text.
	 */
	private String contaCaratteri(String stringa){
		String separa=" ";
		String testo="";
		int n=0;
		int posizione=78;
		String sottostringa="";
		String mancante="";
		int posseparatore = 0;
		boolean mancaseparatore;
		while (stringa.length()>posizione){
			posseparatore=0;
			mancaseparatore=false;
			sottostringa=stringa.substring(0, posizione);
			// The break goes at the last space inside the window, so a word that crosses the
			// window edge moves whole to the next line.
			posseparatore=sottostringa.lastIndexOf(separa);
			// A window with no space at all is cut at its full width and no character is skipped.
			if (posseparatore == -1) {
				mancaseparatore=true;
				posseparatore=posizione;
			}
			testo=stringa.substring(0, posseparatore);
			if (!mancaseparatore)
				posseparatore++; // salta il separatore
			if (n>0)
				mancante=new StringBuffer(mancante).append("\n          ").toString() ;
			mancante=new StringBuffer(mancante).append(testo).toString();
			stringa=stringa.substring(posseparatore);
			n++;
			// Lines after the first are 68 wide because each one follows the ten-space indent.
			posizione=68;
		}
		if (stringa.length()>0)
			mancante=new StringBuffer(mancante).append("\n          ") .append(stringa).toString();
		return mancante;
	}
	
	/**
	 * Splits text into a Vector of lines of at most distanza characters, breaking at the last
	 * space of each window and trimming every piece. Example: "AA BB CC" with 5 finds the space at
	 * 2 in "AA BB", stores "AA", and the rest "BB CC" is not longer than 5, so the result is "AA"
	 * then "BB CC".
	 */
	private Vector contaCaratteri(String stringa, int distanza){
		String separa=" ";
		String testo="";
		String sottostringa="";
		int posseparatore = 0;
		Vector tabAppoggio= new Vector();
		String stringaAppoggio="";
		stringaAppoggio=stringa;
		boolean mancaseparatore=false;
		while (stringaAppoggio.length()>distanza) {
			mancaseparatore = false;
			// Trimming the window drops trailing spaces, so lastIndexOf finds the last space
			// between words and not padding at the window's end.
			sottostringa = stringaAppoggio.substring(0, distanza).trim();
			posseparatore = sottostringa.lastIndexOf(separa);
			if (posseparatore == -1) {
				mancaseparatore = true;
				posseparatore = distanza;
			}
			testo = stringaAppoggio.substring(0, posseparatore).trim();
			tabAppoggio.addElement(testo);
			// The rest of the string moves past the break. A space found there is dropped; a
			// window with no space is cut at its full width.
			if (!mancaseparatore)
				stringaAppoggio = stringaAppoggio.substring(
					posseparatore + 1).trim();
			else
				stringaAppoggio = stringaAppoggio.substring(posseparatore).trim();
		}
		// The leftover is stored when the last cut was made at a space or the leftover is
		// nonempty; text never longer than distanza comes back as one element, even if it is
		// empty.
		if (!mancaseparatore || stringaAppoggio.length() > 0) {
			tabAppoggio.addElement(stringaAppoggio);
		}
		return tabAppoggio;
	}
	  
	// elimina virgolette e parentesi tonde
	private String controllaStringa(String stringa){
		String risultato="";
		int lung= stringa.length();
		char virgolette= '"' ;
		// 40 and 41 are the character codes of '(' and ')'; example: A "B" (C) becomes A B C.
		int apertaPar = 40;
		int chiusaPar= 41 ;
		String newstring="";
		for (int x=0; x<lung; x++){
			char test= stringa.charAt(x);
			if( test!=virgolette && test!=apertaPar && test!=chiusaPar){
				newstring=new StringBuffer(newstring).append(stringa.substring(x, x+1)).toString();
			}
		}
		risultato=newstring;
		return risultato;
	}
	
	/**
	 * Reports the marker state left by the most recent getIrreg call, so it is only meaningful
	 * after IRREG has been requested.
	 */
	public boolean getAster(){
		return asterisco;
	}

	private String getCentroServizio(){
		String risultato="";
		String codCent="";
		// A single character at 575; blank or "0" gives "" so the receipt omits the line.
		String campoag=recordR_Q.substring(575, 576).trim();
		if (!campoag.equals("") && !campoag.equals("0")){
			codCent= recordR_Q.substring(575, 576).trim();
			risultato=new StringBuffer(" Codice del centro di servizio: ").append(codCent).toString();
		}
		return risultato;
	}
	
	/**
	 * Always returns three lines: the 16-character professional's code at 1857-1873 or "---", then
	 * the SI/NO flags read at 1873 (visto) and 1874 (firma).
	 */
	private Vector getCertifTribut(){
		String CF= "---";
		String visto="NO";
		String Firma="NO";
		String campoag= recordR_Q.substring(1857, 1873).trim();
		if (!campoag.equals("") && !campoag.equals("0")){
			CF= recordR_Q.substring(1857, 1873).trim();
		}
		campoag= recordR_Q.substring(1874, 1875);
		if (campoag.equals("1")){
			Firma="SI";
		}
		campoag= recordR_Q.substring(1873, 1874);
		if (campoag.equals("1")){
			visto="SI";
		}
		Vector certTrib= new Vector();
		certTrib.addElement(new StringBuffer("Codice fiscale del professionista : ").append(CF).toString() );
		certTrib.addElement(new StringBuffer("Visto : ").append(visto).toString() );
		certTrib.addElement(new StringBuffer("Firma : ").append(Firma).toString() );
		return certTrib;
	}
	
	private String getCFDelegato(){
		// Returned untrimmed, so trailing padding of the 16-character field stays in the text.
		return recordP.substring(145, 161);
	}
	
	private String getCFUtente(){
		return recordP.substring(63, 79);
	}  

	private String getContr_CF(){
		return recordR_Q.substring(38, 54).trim();
	}

	private String getContr_Denom(){
		return recordR_Q.substring(246, 306);
	}

	/**
	 * Picks the heading by the code at 27-30: "730", "U50", "770" or any "U6" code; all others
	 * keep "Dati del contribuente". Two-line headings are joined with an HTML <br>.
	 */
	private String getContr_Dic(){
		String risultato="";
		String risultato2= "Dati del contribuente";
		String sostituto=  "Dati del sostituto";
		String dichiarante= "Dati del dichiarante";
		String dichiara="d'imposta";
		String soggetto= "Dati della società";
		String associa="o associazione";
		String societa= "Dati della società o ente";
		risultato=risultato2;
		if (recordR_Q.substring(27, 30).equals("730")){
			risultato=dichiarante;
		}
		if (recordR_Q.substring(27, 30).equals("U50")){
			risultato=new StringBuffer(soggetto).append("<br>").append(associa).toString();
		}
		if (recordR_Q.substring(27, 30).equals("770"))
			risultato=new StringBuffer(sostituto).append("<br>").append(dichiara).toString();
		if (recordR_Q.substring(27, 30).startsWith("U6")) {
			risultato=societa;
		}
		return risultato;
	}
	
	private String getContr_Piva(){
		return recordR_Q.substring(392, 403).trim();
	}
	
	/**
	 * Builds the date from recordP 52-60 read as year, month, day and shows it as dd/mm/yyyy,
	 * adding "  versione n. " and a version when one applies.
	 */
	private String getDataProduzioneRicev(){
		String versione="";
		String risultato="";
		String dataProd= new StringBuffer(recordP.substring(58, 60)).append("/")
			.append(recordP.substring(56, 58)).append("/").append(recordP.substring(52, 56)).toString();

		versione=recordP.substring(460, 462).trim();
		// With the flag at 1114 set to "1", the version always comes from recordR_Q 1115-1117 and
		// is always appended, even when blank.
		boolean integrativa= recordR_Q.substring(1114, 1115).equals("1");
		if (integrativa){
			versione=recordR_Q.substring(1115, 1117).trim();
			risultato= new StringBuffer(risultato).append(dataProd).append("  versione n. ").append(versione).toString();
		}else{
			// Otherwise a date at 1117-1125 that is neither blank nor all zeros replaces the
			// recordP date, and its version comes only from 1115-1117; without such a date the
			// recordP version at 460-462 is kept.
			if (!recordR_Q.substring(1117, 1125).trim().equals("") && !recordR_Q.substring(1117, 1125).trim().equals("00000000")){
				dataProd= new StringBuffer(recordR_Q.substring(1123, 1125)).append("/")
					.append(recordR_Q.substring(1121, 1123)).append("/").append(recordR_Q.substring(1117, 1121)).toString();
				versione="";
				if (!recordR_Q.substring(1115, 1117).trim().equals(""))
					versione=recordR_Q.substring(1115, 1117).trim();
			}	
			if (versione.equals(""))
				risultato= new StringBuffer(risultato).append(dataProd).toString();
			else
				risultato= new StringBuffer(risultato).append(dataProd).append("  versione n. ").append(versione).toString();
		}
		return risultato;
	}
	
	/**
	 * Reads three fields at 1979-1986 (progressive), 1986-1989 (pack) and 1989-1994 (CAB) and
	 * joins them into one line.
	 */
	private String getDatiBanca(){
		String risultato="";
		String banca="---";
		String progr= "---";
		String pacco="---";

		String recordR_Q  = this.recordR_Q;
		String campoag= recordR_Q.substring(1979, 1986).trim();
		String c2=recordR_Q.substring(1986, 1989).trim();
		String c3=recordR_Q.substring(1989, 1994).trim();
		boolean campoOk=true;
		// When all three are blank the method returns "" and the receipt shows no bank line.
		if (campoag.equals("") && c2.equals("") && c3.equals("")) {
			campoOk=false;
		}
		if (campoOk){
			// Unlike the other two, the pack number has no "---" fallback, so a blank pack shows
			// as an empty value.
			pacco=recordR_Q.substring(1986, 1989).trim();
			if (!recordR_Q.substring(1979, 1986).trim().equals("")){
				progr=recordR_Q.substring(1979, 1986).trim();			
			}
			if (!recordR_Q.substring(1989, 1994).trim().equals(""))
				banca=recordR_Q.substring(1989, 1994).trim();
			risultato= new StringBuffer(" Pacco n. ").append(pacco).append("   Progressivo n. ").append(progr).append("   CAB ").append(banca).toString();
		}
		return risultato;
	}
		
		
	/**
	 * Lists the significant elements of the declaration: it builds code prefixes from the record's
	 * flags, scans 30 element slots once for each prefix, and adds section headings, section lists
	 * and one line per matching element. A code in a matching slot that is missing from the code
	 * table discards everything and returns an empty Vector.
	 */
	private Vector getDatiCont() {
		senzadati = true ;
		Vector risultato = new Vector();
		int nQuadri = 31;
		String recordR_Q = this.recordR_Q;
		String codElementi = "";
		String descElementi = "";
		Vector quadriDich = new Vector();
		
		// The 5 characters at 27-32 pick the code table; getCodici and getDescrizione give
		// parallel Vectors, matched by index.
		LeggiCodici leggi = new LeggiCodici(recordR_Q.substring(27, 32), tipoChiamata);
		Vector legCodici = leggi.getCodici();
		Vector legDescrizione = leggi.getDescrizione();
		// This local Vector of prefixes hides the String field of the same name within this
		// method.
		Vector tipoUnico = new Vector();
		Vector descUnico = new Vector();
		tipoUnico.removeAllElements();
		descUnico.removeAllElements();
		
		// U codes other than UNR get one prefix per section whose flag is "1" or whose related
		// field is nonblank, each paired at the same index with its heading in descUnico.
		if (recordR_Q.substring(27, 30).startsWith("U") && 
		!recordR_Q.substring(27, 30).startsWith("UNR")){
			// R REDDITI
			if (recordR_Q.substring(544, 545).equals("1") ||  
			!recordR_Q.substring(419, 449).trim().equals("")){
				tipoUnico.addElement("R");
				descUnico.addElement(new StringBuffer("\n").append(" - Redditi").toString() );
			}	
			// I
			if (recordR_Q.substring(545, 546).equals("1") ||  !recordR_Q.substring(481, 482).trim().equals("")){
				tipoUnico.addElement("I");
				// Only the first heading, for Redditi, lacks the "~S" marker after its newline.
				descUnico.addElement(new StringBuffer("\n~S").append(" - Irap").toString() );
			}	
			// V
			if (recordR_Q.substring(546, 547).equals("1") ||  !recordR_Q.substring(480, 481).trim().equals("")){
				tipoUnico.addElement("V");
				descUnico.addElement(new StringBuffer("\n~S").append(" - Iva").toString() );
			}	
			// S
			if (recordR_Q.substring(547, 548).equals("1") ||  !recordR_Q.substring(449, 479).trim().equals("")){
				tipoUnico.addElement("S");
				descUnico.addElement(new StringBuffer("\n~S").append(" - Sostituto").toString() );
			}	
			// RW
			if ( !recordR_Q.substring(27, 30).equals("U60") && 
				(recordR_Q.substring(1876, 1877).equals("1") ||  
				!recordR_Q.substring(1884, 1885).trim().equals(""))){
				tipoUnico.addElement("W");
				descUnico.addElement(new StringBuffer("\n~S").append(" - Modulo RW").toString() );
			}	
			// AC
			if (recordR_Q.substring(94, 95).equals("1") ||  !recordR_Q.substring(95, 96).trim().equals("")){
				tipoUnico.addElement("AC");
				descUnico.addElement(new StringBuffer("\n~S").append(" - Quadro AC").toString() );
			}	
			// A U record with no section flagged ends with "Non risultano quadri compilati".
			if(tipoUnico.size() == 0){
				senzadati = false ;
			}
		} else {			
			// One empty heading keeps index 0 valid for the single prefix that a non-U code adds
			// below.
			descUnico.addElement("");
		}
		// Each of these codes adds exactly one prefix; a code matching none of them leaves the
		// list empty and the method returns only what it added above.
		if (recordR_Q.substring(27, 30).startsWith("IVA"))
			tipoUnico.addElement("V");
		if (recordR_Q.substring(27, 30).startsWith("770"))
			tipoUnico.addElement("S");
		if (recordR_Q.substring(27, 30).startsWith("IVP"))
			tipoUnico.addElement("VP");
		if (recordR_Q.substring(27, 30).startsWith("730"))
			tipoUnico.addElement("PL");
		if (recordR_Q.substring(27, 30).startsWith("UNR"))
			tipoUnico.addElement("R");		
		if (recordR_Q.substring(27, 30).startsWith("ELI"))
			tipoUnico.addElement("E");
		
		// Element slots are 24 characters, an 8-character code then a 16-character value, so the
		// 30 slots visited by q from 1 to 30 span offsets 1125 to 1845.
		int contPosiz = 1125;
		String elementoDich = "";
		String valoreElemento = ""; //campo 16
		int posizione = 0;
		boolean trovato = false;
		boolean visuString = false;
		int senzaSezioni=0;
		// senzaSezioni is 1 for non-U models and for UNR. That turns off the section heading and the
		// quadri lines at the first match.
		if (!recordR_Q.substring(27, 30).trim().startsWith("U"))
			senzaSezioni=1;
		if (recordR_Q.substring(27, 30).trim().startsWith("UNR"))
			senzaSezioni=1;
		// Each prefix rescans all slots from 1125, so an element is listed under every prefix its
		// code starts with.
		for (int i = 0; i < tipoUnico.size(); i++) {
			contPosiz = 1125;
	//		 elementi della chiave
			int q = 1;
			for (; q < nQuadri; q++) {
				elementoDich = recordR_Q.substring(contPosiz, (contPosiz + 8)).trim();
				// Blank slots and an empty code table are skipped, but the offset still advances
				// below.
				if (!recordR_Q.substring(contPosiz, (contPosiz + 8)).trim().equals("") && !legCodici.isEmpty()) {
					// -2 marks a slot whose code does not start with the current prefix, so no
					// line is written for it.
					posizione = -2; //-2 non trovato
					if (recordR_Q.substring(contPosiz, (contPosiz + 8)).startsWith(((String)tipoUnico.elementAt(i)))) {
						// visuString is never reset, so the "Dati significativi" header appears
						// once, before the first matching element of any prefix, and only for call
						// type "E".
						if (visuString == false) {
							if (tipoChiamata.equals("E")) {
								if (!recordR_Q.substring(27, 30).equals("IVP"))
									risultato.addElement("\n Dati significativi:");
								else
									risultato.addElement(" Dati significativi:");
							}	
							visuString = true;
						}
						// On the first match of each prefix, U records get the section heading and
						// its section lists; senzaSezioni 1 skips all of this.
						if (trovato == false && senzaSezioni==0) {
							trovato = true;
							risultato.addElement(descUnico.elementAt(i));
							if (((String)tipoUnico.elementAt(i)).equals("V")){
								// For the VAT section the declared sections are read with the
								// fixed key "IVA01D", which loads quadri01.txt.
								String quadCompil=getQuadri("IVA01D");
								quadriDich.removeAllElements();
								if (!quadCompil.equals("")){
									// Lists longer than 60 characters are split into 60-character
									// lines.
									if (quadCompil.trim().length() > 60)
										quadriDich=contaCaratteri(quadCompil.trim(), 60);
									else
										quadriDich.addElement(quadCompil);
								} else {
									quadriDich.addElement("non esistono quadri dichiarati");
								}
								// The first line carries the 23-character label and later lines
								// are indented 23 spaces so they line up under it.
								for (int imp=0; imp<quadriDich.size(); imp++){
									if (imp==0)
							           risultato.addElement(new StringBuffer("   Quadri dichiarati : ").append(quadriDich.elementAt(imp).toString()).toString());
									else
									   risultato.addElement(new StringBuffer("                       ").append(quadriDich.elementAt(imp).toString()).toString());
								}
							}
							if (!((String)tipoUnico.elementAt(i)).equals("I")){
								// The compiled-sections key is the 5 characters at 27-32 plus "C",
								// replaced by fixed keys for VAT and withholding; the Irap section
								// lists none and instead notes IRAP when 481 is "1".
								String quadriCompil=recordR_Q.substring(27, 32)+"C";
								if (((String)tipoUnico.elementAt(i)).equals("V"))
									quadriCompil="IVA01C";
								if (((String)tipoUnico.elementAt(i)).equals("S"))
									quadriCompil="77001C";
								quadriCompil=getQuadri(quadriCompil);
								quadriDich.removeAllElements();
								if (!quadriCompil.equals("")){
									if (quadriCompil.trim().length() > 60)
										quadriDich=contaCaratteri(quadriCompil.trim(), 60);
									else
										quadriDich.addElement(quadriCompil);
								} else {
									quadriDich.addElement("non esistono quadri compilati");							
								}
								for (int imp=0; imp<quadriDich.size(); imp++){
									if (imp==0)
									    risultato.addElement(new StringBuffer("   Quadri compilati  : ").append(quadriDich.elementAt(imp).toString()).toString());
									else
									    risultato.addElement(new StringBuffer("                       ").append(quadriDich.elementAt(imp).toString()).toString());
								}
							} else
								if (recordR_Q.substring(481, 482).equals("1"))
									risultato.addElement("   Quadri IRAP presenti");
						}
						// The VA002001 value is kept as text after five spaces, while every other
						// value is right-aligned in 16 characters by allineaImporto.
						if (recordR_Q.substring(contPosiz, ( contPosiz + 8)).startsWith("VA002001")){
							valoreElemento=new StringBuffer("     ").append(recordR_Q.substring(contPosiz + 8, contPosiz + 24).trim()).toString();
						}	
						else{
							valoreElemento=allineaImporto(recordR_Q.substring(contPosiz + 8, contPosiz + 24).trim(), 16);
						}
						
						// The lookup uses the untrimmed 8 characters, so a table entry must match
						// the slot exactly, padding included.
						posizione = legCodici.indexOf(recordR_Q.substring(contPosiz, (contPosiz + 8)));
					}
					// A matching code missing from the table ends the method with an empty Vector,
					// dropping all lines built so far.
					if (posizione == -1 || legCodici.isEmpty())
						return new Vector();
					if (posizione != -2) {
						codElementi = legCodici.elementAt(posizione).toString();
						descElementi = legDescrizione.elementAt(posizione).toString();
						// Call type "I" prints the trimmed description and value, and the other
						// types print code, description from its seventh character on, and value,
						// which needs descriptions of at least 6 characters.
						if (tipoChiamata.equals("I"))
							risultato.addElement( new StringBuffer( descElementi.trim()).append(valoreElemento).toString());
						else
							risultato.addElement( new StringBuffer( "   " ).append(codElementi)
							.append(" ").append( descElementi.substring(6)).append(" ").append(valoreElemento).toString());
					}
				}
				contPosiz = contPosiz + 8 + 16; // 16 campo 8 cod elemento
			}
			
			// Reset so the next prefix again gets its heading on its first match.
			trovato = false;
			
			// The RW and AC sections always end with their heading and presence line, whether or
			// not any slot matched.
			if (((String)tipoUnico.elementAt(i)).equals("W")){
				risultato.addElement(descUnico.elementAt(i));
				risultato.addElement(new StringBuffer("   ") .append(getDato("MODULO_RW")).toString());
			}
			if (((String)tipoUnico.elementAt(i)).equals("AC")){
				risultato.addElement(descUnico.elementAt(i));
				risultato.addElement(new StringBuffer("   ") .append(getDato("QUADRO_AC")).toString());
			}
		}//per i
		if(!senzadati){
 			risultato.addElement(" Non risultano quadri compilati");
		}
		return risultato;
	}
	
	/**
	 * Lists the elements whose code starts with the tipoUnico field, as description plus value,
	 * using the same 30 slots of 24 characters from 1125. An empty code table, a blank tipoUnico
	 * or a listed code missing from the table gives an empty Vector.
	 */
	private Vector getDatiContUnico(){
		Vector risultato= new Vector();
		int nQuadri=31;
		String recordR_Q=this.recordR_Q;		
		String codElementi="";
		String descElementi="";
		LeggiCodici leggi = new LeggiCodici(recordR_Q.substring(27, 32), tipoChiamata);
		Vector legCodici=leggi.getCodici();
		Vector legDescrizione=leggi.getDescrizione();
		if (legCodici.isEmpty())
			return new Vector();
		if (tipoUnico.trim().equals(""))
			return new Vector();

		int contPosiz=1125;
		String elementoDich="";
		String valoreElemento="";
		int posizione=0;
		for (int q=1; q<nQuadri; q++){ 
			elementoDich=recordR_Q.substring(contPosiz, (contPosiz+8 )).trim();
			//			 elementi della chiave
			if (!recordR_Q.substring(contPosiz, ( contPosiz+8)).trim().equals("")){
				// The prefix test uses the trimmed code, while the table lookup below uses the
				// untrimmed 8 characters.
				if (recordR_Q.substring(contPosiz, (contPosiz+8)).trim().startsWith(tipoUnico.trim())){
					if (recordR_Q.substring(contPosiz, ( contPosiz+8)).startsWith("VA002001")){
						valoreElemento=new StringBuffer("     ").append(recordR_Q.substring(contPosiz + 8, contPosiz + 24).trim()).toString();
					} else{
						valoreElemento=allineaImporto(recordR_Q.substring(contPosiz + 8, contPosiz + 24).trim(), 16);
					}
					posizione=legCodici.indexOf(recordR_Q.substring(contPosiz, (contPosiz+8)));
					if (posizione == -1)
						return new Vector();
					codElementi=legCodici.elementAt(posizione).toString();
					descElementi=legDescrizione.elementAt(posizione).toString();
					risultato.addElement(new StringBuffer( descElementi.trim()).append(valoreElemento).toString());
				}
			}
			contPosiz=contPosiz+8+16;
		}
		return risultato;
	}
	
	
	
		
	/**
	 * ritorna una stringa corrispondente al dato richiesto
	 */
	
	public String getDato(String tipo){
	String risultato="";
	 if (tipo.equals("PROT"))
	risultato=this.getProtocollo();
	 if (tipo.equals("CONTR_DENOM"))
	risultato=this.getContr_Denom();
	 if (tipo.equals("CONTR_CF"))
	risultato=this.getContr_CF();
	 if (tipo.equals("CONTR_PIVA"))
	risultato=this.getContr_Piva();
	 if (tipo.equals("CONTR_DIC"))
	risultato=this.getContr_Dic();
	 if (tipo.equals("EREDE_DIC"))
	risultato=this.getErede_Dic();
	 if (tipo.equals("PERIMP"))
	risultato=this.getPerimp();
	 if (tipo.equals("STUDISETTORE"))
	risultato=this.getStudiSettore();
	 if (tipo.equals("SCELTA"))
	risultato=this.getScelta();
	 if (tipo.equals("PARAMETRI"))   
	risultato=this.getParametri();
	 // The key is the 5 characters at 27-32 plus a suffix; getQuadri picks the file by key
	 // characters 3-5, so "abcdeC" reads quadri plus "de" plus ".txt".
	 if (tipo.equals("QUADRI_C"))
	risultato=this.getQuadri(new StringBuffer(recordR_Q.substring(27, 32 )).append("C").toString() );   
	 
	 if (tipo.equals("QUADRI_D")){
	risultato=this.getQuadri(new StringBuffer(recordR_Q.substring(27, 32 )).append("D").toString() );   
	 }
	 // Each of the three prefixes yields a key whose characters 3-5 are record characters 30-32,
	 // so all of them read the same file as QUADRI_C; a tipoUnico other than R, V or S leaves "".
	 if (tipo.equals("QUADRI_C_UNI")){
		 if (tipoUnico.equals("R"))
	risultato=this.getQuadri( new StringBuffer("U").append(recordR_Q.substring(28, 32 )).append("C").toString() );   
		 if (tipoUnico.equals("V"))
	risultato=this.getQuadri(new StringBuffer("IVA").append(recordR_Q.substring(30, 32 )).append("C").toString() );   
		 if (tipoUnico.equals("S"))
	risultato=this.getQuadri(new StringBuffer("770").append(recordR_Q.substring(30, 32 )).append("C").toString() );   
	 }
	 if (tipo.equals("QUADRI_D_UNI")){
		 if (tipoUnico.equals("R"))
	risultato=this.getQuadri( new StringBuffer("U").append(recordR_Q.substring(28, 32 )).append("D").toString() );   
		 if (tipoUnico.equals("V"))
	risultato=this.getQuadri(new StringBuffer("IVA").append(recordR_Q.substring(30, 32 )).append("D").toString() );   
		 if (tipoUnico.equals("S"))
	risultato=this.getQuadri(new StringBuffer("770").append(recordR_Q.substring(30, 32 )).append("D").toString() );   
	 }
	 if (tipo.equals("QUADRI_D_770")){
		 risultato=this.getQuadri(new StringBuffer("770").append(recordR_Q.substring(30, 32 )).append("D").toString() );   
	 }

	 if (tipo.equals("QUADRI_T_770")){
		 risultato=this.getQuadri(new StringBuffer("770").append(recordR_Q.substring(30, 32 )).append("T").toString() );   
	 }
	 if (tipo.equals("QUADRO_SO"))   
	risultato=this.getQuadro_SO();
	 if (tipo.equals("QUADRO_AC"))   
	risultato=this.getQuadro_AC();
	 if (tipo.equals("QUADRI_IRAP"))   
	risultato=this.getQuadri_IRAP();
	 if (tipo.equals("MODULO_RW"))   
	risultato=this.getModulo_RW();
	
	 if (tipo.equals("DATI_BANCA"))
	risultato=this.getDatiBanca();
	 if (tipo.equals("CENTRO_SERVIZIO"))
	risultato=this.getCentroServizio();
	 if (tipo.equals("RESP_DENOM"))
	  risultato=this.getDenomUtente();
	 if (tipo.equals("RESP_CF"))
	  risultato=this.getCFUtente();
	 if (tipo.equals("RESP_PROG"))
	  risultato=this.getProgUtente();
	 if (tipo.equals("RESP_TIPO"))
	  risultato=this.getTipoUtente();
	 if (tipo.equals("NOTE_DENOM"))
	  risultato=this.getDenomDelegato();
	 if (tipo.equals("NOTE_CF"))
	  risultato=this.getCFDelegato();
	 if (tipo.equals("NOTE_PROG"))
	  risultato=this.getProgDelegato();
	 if (tipo.equals("NOTE_TIPO"))
	  risultato=this.getTipoDelegato();
	 if (tipo.equals("NOTE_NOME_FILE"))
	  risultato=this.getNomeFile();
	 if (tipo.equals("NOTE_DATA_RICEV"))
	  risultato=this.getDataProduzioneRicev();
	 if (tipo.equals("NOTE_VERSIONE"))
	  risultato=this.getVersioneControllo();
	 if (tipo.equals("NOTE_VERSIONE_DIC"))
	  risultato=this.getVersioneControlloDic();

	 if (tipo.equals("NOTE_ID"))
	  risultato=this.getIdUtente();
	 if (tipo.equals("HASH_RICEVUTA"))
	  risultato=this.getHashRicevuta();
	
	 

	 return risultato;	
	}	
	
	/**
	 * Maps a key to one Vector getter; an unknown key returns an empty Vector, DATI_CONT resets
	 * senzadati and IRREG resets the marker flag.
	 */
	public Vector getDatoVettore(String tipo){
	Vector risultato= new Vector();
	if (tipo.equals("TIPO_DICH"))
	risultato=this.getTipoDich();
	if (tipo.equals("VISTO"))
	risultato=this.getVisto();
	if (tipo.equals("CERTIF"))
	risultato=this.getCertifTribut();
	if (tipo.equals("FIRMA"))
	risultato=this.getFirma();
	if (tipo.equals("EREDE"))
	risultato=this.getErede();
	if (tipo.equals("PRESENTAZIONE"))
	risultato=this.getPresentazione();
	if (tipo.equals("SEGNAL"))
	risultato=this.getSegnal();
	if (tipo.equals("DATI_CONT"))   
	risultato=this.getDatiCont();
	if(tipo.equals("DATI_CONT_UNICO"))
	risultato=this.getDatiContUnico();

	if (tipo.equals("IRREG"))   
	risultato=this.getIrreg();
	if (tipo.equals("RISCONTRO_RIC"))   
	risultato=this.getRiscontroRic();
	if (tipo.equals("RISCONTRO_DICH"))   
	risultato=this.getRiscontroDich();
	return risultato;	
	}
	
	private String getDenomDelegato(){
		return recordP.substring(164, 224);
	}
	
	private String getDenomUtente(){
		return recordP.substring(82, 142);
	}
	
	/**
	 * Formats any record passed in: its 16 characters at 38-54, then its 60-character name at
	 * 246-306. A 16-character code splits the name into its first 24 characters and the rest,
	 * joined by one space, so "X" padded to 24 then "Y" gives "X Y".
	 */
	public String getDescrizioneElemento(String rec){
		String denominaz=rec.substring(246, 306);
		if (rec.substring(38, 54).trim().length()==16)
			denominaz=new StringBuffer(denominaz.substring(0, 24).trim()) .append(" ").append(denominaz.substring(24).trim()).toString();
		return new StringBuffer("  ")
	.append(rec.substring(38, 54)).append("  ").append(denominaz.trim()).append(" ").toString();
	}
	
	/**
	 * Describes the heir or representative from the code at 230-246 and the name at 306-366, plus
	 * role code, dates and flags. The lines produced depend on the code at 27-30: seven for IVA,
	 * three for 770 and ELI, two for UNR, six for UNI, four for U50, U60 and U61, none for others.
	 */
	private Vector getErede(){
		Vector risultato= new Vector();
		String recordR_Q=this.recordR_Q;
		String codFiscale=recordR_Q.substring(230, 246).trim();
		String denominaz=recordR_Q.substring(306, 366);
		String titolo="";
		String CF="---";
		String nominativo="---";
		// With neither code nor name present the title defaults to person form and both values
		// stay "---".
		if (codFiscale.trim().equals("") && denominaz.trim().equals("")){
			titolo="Cognome e nome : ";
		}else{
			if (!codFiscale.trim().equals("")){
				CF=codFiscale;
			}	
			if (!denominaz.trim().equals("")){
				nominativo=denominaz;
			}
			// codice fiscale di 16 caratteri: cognome e nome separati
			if (codFiscale.trim().length()==16 ){
				if (!denominaz.trim().equals("")){
					nominativo=new StringBuffer(denominaz.substring(0, 24).trim()).append(" ").append(denominaz.substring(24).trim()).toString();
				}
				titolo="Cognome e nome : ";
			}
			// Any code length other than 16 is shown under the Denominazione title with the whole
			// trimmed name.
			if (codFiscale.trim().length()!=16){
				titolo="Denominazione  : ";
				if (!denominaz.trim().equals("")){
					nominativo=denominaz.trim();
				}	
			}
		}
		
		// Quotes and round brackets are stripped from the name before output.
		String campoControdic=controllaStringa(nominativo);
		String numModCarica="---";
		// The role code at 366-368 is shown untrimmed; blank, "0" and "00" show "---".
		if (!recordR_Q.substring(366, 368).trim().equals("") && !recordR_Q.substring(366, 368).trim().equals("00")&& !recordR_Q.substring(366, 368).trim().equals("0")){
			numModCarica=recordR_Q.substring(366, 368);
		}
		String art74s="NO";
		if (recordR_Q.substring(368, 369).equals("1")){
			art74s="SI";
		}	
		String data5="---";
		// The 6-digit field reads as month (369-371) then year (371-375); the two 8-digit fields
		// at 375 and 383 read as dd, mm, yyyy.
		if (!recordR_Q.substring(369, 375).equals("000000")  && !recordR_Q.substring(369, 375).trim().equals("")){
			data5= new StringBuffer("mese ").append(recordR_Q.substring(369, 371)).append("  anno ").append(recordR_Q.substring(371, 375)).toString();
		}
		String datai="---";
		if (!recordR_Q.substring(375, 383).equals("00000000") && !recordR_Q.substring(375, 383).trim().equals("")){
			datai= new StringBuffer(recordR_Q.substring(375, 377)).append("/")
			.append(recordR_Q.substring(377, 379)).append("/").append(recordR_Q.substring(379, 383)).toString();
		}
		String dataf="---";
		if (!recordR_Q.substring(383, 391).equals("00000000") && !recordR_Q.substring(383, 391).trim().equals("")){
			dataf= new StringBuffer(recordR_Q.substring(383, 385)).append("/")
			.append(recordR_Q.substring(385, 387)).append("/").append(recordR_Q.substring(387, 391)).toString();
		}
		if (this.recordR_Q.substring(27, 30).equals("IVA")){
			risultato.addElement(new StringBuffer(titolo).append(campoControdic).toString());
			risultato.addElement(new StringBuffer("Codice fiscale : ").append(CF).toString());
			risultato.addElement(new StringBuffer("Codice carica  : ").append(numModCarica).toString());
			risultato.addElement(new StringBuffer("Art. 74 bis    : ").append(art74s).toString());
			risultato.addElement(new StringBuffer("Data nomina    : ").append(data5).toString());
			risultato.addElement(new StringBuffer("Data di inizio procedura : ").append(datai).toString());	
			risultato.addElement(new StringBuffer("Data di fine procedura   : ").append(dataf).toString());
		}else if (this.recordR_Q.substring(27, 30).equals("770") ||
			this.recordR_Q.substring(27, 30).equals("ELI")){
			risultato.addElement(new StringBuffer(titolo).append(campoControdic).toString());
			risultato.addElement(new StringBuffer("Codice fiscale : ").append(CF).toString());
			risultato.addElement(new StringBuffer("Codice carica  : ").append(numModCarica).toString());
		}else if (this.recordR_Q.substring(27, 30).equals("UNR")){
			risultato.addElement(new StringBuffer(titolo).append(campoControdic).toString());
			risultato.addElement(new StringBuffer("Codice fiscale : ").append(CF).toString());
		}else if (this.recordR_Q.substring(27, 30).equals("UNI")){
			risultato.addElement(new StringBuffer(titolo).append(campoControdic).toString());
			risultato.addElement(new StringBuffer("Codice fiscale : ").append(CF).toString());
			risultato.addElement(new StringBuffer("Codice carica  : ").append(numModCarica).toString());
			risultato.addElement(new StringBuffer("Data carica    : ").append(data5).toString());
			risultato.addElement(new StringBuffer("Data di inizio procedura : ").append(datai).toString());	
			risultato.addElement(new StringBuffer("Data di fine procedura   : ").append(dataf).toString());
		} else if (this.recordR_Q.substring(27, 30).equals("U60") ||
			this.recordR_Q.substring(27, 30).equals("U50") ||
			this.recordR_Q.substring(27, 30).equals("U61")){
			risultato.addElement(new StringBuffer(titolo).append(campoControdic).toString());
			risultato.addElement(new StringBuffer("Codice fiscale : ").append(CF).toString());
			risultato.addElement(new StringBuffer("Codice carica  : ").append(numModCarica).toString());
			risultato.addElement(new StringBuffer("Data carica    : ").append(data5).toString());
		} 
		return risultato;
	}
	
	/**
	 * Chooses a heading by the code at 27-30 from independent checks; codes that match none, such
	 * as UNR, get "". Lines are joined with an HTML <br>.
	 */
	private String getErede_Dic(){
		//erede rappresentante
		String risultato="";
		String erede="Erede, rappresentante,";
		String curat="curatore fallimentare, etc.";
		String rapTut="Dati del rappresentante o";
		String tutore="tutore";
		String rapU="Rappresentante firmatario";
		String dichiaraz="della dichiarazione";
		String curatoreEred="Erede, curatore";
		String failliEred="fallimentare  o";
		String etcEred ="dell'eredità, etc.";
		if (recordR_Q.substring(27, 30).equals("IVA"))
			risultato=new StringBuffer(erede).append("<br>").append(curat).toString();
		if (recordR_Q.substring(27, 30).equals("730")){
			risultato=new StringBuffer(rapTut).append("<br>").append(tutore).toString();
		}
		if (recordR_Q.substring(27, 30).equals("UNI")){
			risultato=new StringBuffer(curatoreEred).append("<br>").append(failliEred).append("<br>").append(etcEred).toString();
		}
		if (recordR_Q.substring(27, 30).equals("770"))
			risultato=new StringBuffer(rapU).append("<br>").append(dichiaraz).toString();
		if (recordR_Q.substring(27, 30).startsWith("U6")){
			risultato=new StringBuffer(rapU).append("<br>").append(dichiaraz).toString();
		}
		if (recordR_Q.substring(27, 30).equals("ELI")){
			risultato=new StringBuffer(rapU).append("<br>").append(dichiaraz).toString();
		}
		if (recordR_Q.substring(27, 30).startsWith("U5")){
			risultato=new StringBuffer(rapU).append("<br>").append(dichiaraz).toString();
		}
		return risultato;
	}	
	
	/**
	 * Builds signature lines by the code at 27-30: 770 and ELI get the control-body line pair then
	 * the declarant line, IVA gets one line, IVP gets role code, declarant code and signature, and
	 * the U codes get one line each; other codes get none.
	 */
	private Vector getFirma(){
		Vector risultato= new Vector();
		String art74s="---";
		String carica="NO";
		String firIVP="NO";
	    String Dichiar000="---";
		String campoag= recordR_Q.substring(366, 368);
		// This variable holds the role code at 366-368, kept untrimmed when it is neither blank
		// nor zero.
		if (!campoag.trim().equals("") && !campoag.trim().equals("00") && !campoag.trim().equals("0")){
			art74s=recordR_Q.substring(366, 368);
		}
		campoag= recordR_Q.substring(92, 93);
		if (campoag.equals("1")){
			firIVP="SI";
		}	
		 campoag= recordR_Q.substring(391, 392);
		if (campoag.equals("1")){
			carica="SI";
		}
		campoag= recordR_Q.substring(230, 246).trim();
		if (!campoag.equals("")){
				Dichiar000=recordR_Q.substring(230, 246).trim();
		}	
		if (recordR_Q.substring(27, 30).equals("770") || recordR_Q.substring(27, 30).equals("ELI")){
			risultato.addElement("Firma del presidente o dei componenti dell'organo di");
			risultato.addElement(new StringBuffer("controllo: ").append(firIVP).toString());
		}
		if (recordR_Q.substring(27, 30).equals("IVA") || recordR_Q.substring(27, 30).equals("770") || 
				recordR_Q.substring(27, 30).equals("ELI")){
			risultato.addElement(new StringBuffer("Firma del dichiarante: ").append(carica).toString());
		}
		if (recordR_Q.substring(27, 30).equals("IVP")){
			risultato.addElement(new StringBuffer("Codice carica : ").append(art74s).toString());
			risultato.addElement(new StringBuffer("Codice fiscale del dichiarante : ").append(Dichiar000).toString());
			risultato.addElement(new StringBuffer("Firma del dichiarante: ").append(carica).toString());
		}	
		if (recordR_Q.substring(27, 30).equals("UNI") || recordR_Q.substring(27, 30).equals("UNR")){
			risultato.addElement(new StringBuffer("Firma del contribuente: ").append(carica).toString());
		}
		if (recordR_Q.substring(27, 30).equals("U50")){
			risultato.addElement(new StringBuffer("Firma del dichiarante: ").append(carica).toString());
		}	
		//U60 - U61
		if (recordR_Q.substring(27, 30).equals("U60") ||
			recordR_Q.substring(27, 30).equals("U61")){
			risultato.addElement(new StringBuffer("Firma del dichiarante: ").append(carica).toString());			
		}
		return risultato;
	}

	private String getHashRicevuta(){
		// The widest slice in the class, so recordR_Q must be at least 2039 characters long for
		// this key.
		return recordR_Q.substring(2000, 2039).trim();
	}
	
	private String getIdUtente(){
		String risultato="";
		risultato="";
		String campoag="";
		campoag= recordR_Q.substring(1833, 1853).trim();
		if (!campoag.equals(""))
			risultato=recordR_Q.substring(1833, 1853).trim();
		return risultato;
	}
	
	/**
	 * Reads up to 10 error slots of 53 characters from 578, which ends exactly at 1108, where two
	 * counters of further errors begin. Each slot holds an 8-character module number, a
	 * 3-character error code, a kind flag at 11, a field code at 12-20, two 16-character values
	 * and a '*' marker at 52. A code with no text from LeggiScarti replaces the whole result with
	 * the single line "ERRORE".
	 */
	private Vector getIrreg(){
		Vector risultato= new Vector();
		int nRecord=10;
		String recordR_Q=this.recordR_Q;
		String codiceErrore="";
		int operaz=578;
		// Clears the marker so only stars found in this call trigger the closing note.
		setAster(false);
		String recordErrore= "";
		String inizioRecord= "";
		String fineRecord="";
		inizioRecord=recordR_Q.substring(18, 27);
		fineRecord= recordR_Q.substring(80, 89);
		// The "Record da ... a ..." header appears only when the first slot holds an error code.
		if (!recordR_Q.substring(operaz+8, operaz+11).trim().equals(""))
			risultato.addElement(new StringBuffer(" Record da ").append(inizioRecord).append("  a  ").append(fineRecord).toString() );
		for (int i=1; i<nRecord+1; i++){
			// A slot with a blank error code prints nothing, but the offset still moves on by 53
			// below.
			if (!recordR_Q.substring(operaz+8, operaz+11).trim().equals("")){
				recordErrore="";
				// The module number is shown unless the code is IVP or the number is blank or
				// zero.
				if (!recordR_Q.substring(27, 30).startsWith("IVP")){
					if (!recordR_Q.substring(operaz, operaz+8).trim().equals("") && !recordR_Q.substring(operaz, operaz+8).trim().equals("00000000") && !recordR_Q.substring(operaz, operaz+8).trim().equals("0")){
						recordErrore=new StringBuffer("        N. Modulo: ").append(recordR_Q.substring(operaz, operaz+8).trim()).toString();
					}
				}
				codiceErrore=recordR_Q.substring(operaz+8, operaz+11).trim();
				String prog="";
				String rec="";
				String campo="";
				if (!recordR_Q.substring(operaz+8, operaz+11).equals("101")){
					prog="        Codice campo: ";
					// Kind "1" relabels the field as a progressive number and adds " (rec. B)"
					// when the module number is zero or the code is IVP.
					if (recordR_Q.substring(operaz+11, operaz+12).trim().equals("1") && !recordR_Q.substring(operaz+8, operaz+11).equals("101")){
						prog="        Progr. campo: ";
						if (recordR_Q.substring(operaz, operaz+8).trim().equals("00000000") || recordR_Q.substring(operaz, operaz+8).trim().equals("0") || recordR_Q.substring(27, 30).startsWith("IVP")){
							rec=" (rec. B)";
						}	
					}
					campo=recordR_Q.substring(operaz+12, operaz+20).trim();
					// Kind "2" drops the field code and shows instead the text at 20-36, or
					// nothing if that is blank.
					if (recordR_Q.substring(operaz+11, operaz+12).trim().equals("2")){
						prog="";
						rec="";
						campo="";
						if (!recordR_Q.substring(operaz+20, operaz+36).trim().equals("")){
							prog="        Campo: ";
							campo=recordR_Q.substring(operaz+20, operaz+36).trim();
						}	
						
					}
				}
				risultato.addElement("");
				risultato.addElement(new StringBuffer( " Codice errore: ").append(codiceErrore) .append(recordErrore).append(prog).append(campo).append(rec).toString());
				// Code 100 shows declared and calculated values, each right-aligned in 16
				// characters; code 101 shows the raw 42 characters from 11 to 53.
				if (recordR_Q.substring(operaz+8, operaz+11).equals("100")){
					String dichars="";
					String calcs="";
					dichars=allineaImporto(recordR_Q.substring(operaz+20, operaz+36).trim(), 16);
					calcs=allineaImporto(recordR_Q.substring(operaz+36, operaz+52).trim(), 16);
					risultato.addElement(new StringBuffer(" Valore dichiarato: ") .append(dichars).append("      Valore calcolato: ").append(calcs).toString());
				}else if (recordR_Q.substring(operaz+8, operaz+11).equals("101")){
					String campo101="";
					campo101=recordR_Q.substring(operaz+11, operaz+53);
					risultato.addElement(new StringBuffer(" ").append(campo101).toString());
				}else if (recordR_Q.substring(operaz+8, operaz+11).equals("101") || recordR_Q.substring(operaz+8, operaz+11).equals("100")){
				}else{
					// Error texts are looked up by the characters at 30-32 together with the error
					// code and the call type.
					LeggiScarti scarti=new LeggiScarti(recordR_Q.substring(30, 32), codiceErrore, tipoChiamata);
					String descErrore=scarti.getDescrizione();
					if (descErrore.trim().equals("")){
						Vector retu=new Vector();
						retu.addElement("ERRORE");
						return retu;
					}
					// Code 007 shows only its description, with no value line.
					if (recordR_Q.substring(operaz+8, operaz+11).equals("007")){
						risultato.addElement(new StringBuffer(" ").append(descErrore).toString());
					}else{
						risultato.addElement(new StringBuffer(" ").append(descErrore).toString());
						// Other codes add the 32-character value in brackets unless the kind is
						// "2"; a '*' at 52 appends "  *" and sets the flag that adds the closing
						// note.
						if (!recordR_Q.substring(operaz+11, operaz+12).trim().equals("2")){
							String valore8= recordR_Q.substring(operaz+20, operaz+52);
							String asteri="";
							if (recordR_Q.substring(operaz+52, operaz+53).trim().equals("*")){
								asteri="  *";
								this.setAster(true);
							}
							risultato.addElement(new StringBuffer(" Valore: [").append(valore8).append("]").append(asteri).toString());
						}
					}				
				}
			}
			operaz=operaz+53;
		}//for
		if (this.getAster()){
			risultato.addElement("");
			risultato.addElement(new StringBuffer(" L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'").append("\n").append("volte.").toString());
		}
		// The counters are parsed without trimming, so they must be three digits: "012" prints 12,
		// while a value such as " 12" throws NumberFormatException.
		if (!recordR_Q.substring(1108, 1111).trim().equals("") &&
			!recordR_Q.substring(1108, 1111).trim().equals("000")){
			risultato.addElement("");
			risultato.addElement(new StringBuffer(" Esistono ulteriori ")
				.append(Integer.valueOf(recordR_Q.substring(1108, 1111)).intValue())
				.append(" errori di tipo formale che comportano lo scarto della").append("\n") 
				.append("dichiarazione.").toString()); 
		}
		if (!recordR_Q.substring(1111, 1114).trim().equals("") && !recordR_Q.substring(1111, 1114).trim().equals("000")){ 
			risultato.addElement("");
			risultato.addElement(new StringBuffer(" Esistono ulteriori ")
				.append( Integer.valueOf(recordR_Q.substring(1111, 1114)).intValue())
				.append(" campi con incongruenze nei dati che comportano lo scarto").append("\n") 
				.append("della dichiarazione.").toString()); 
		}
		return risultato;
	}
	
	public String getModello(){
		return modello;
	}
	
	private String getModulo_RW(){
		// Presence is read from the flag at 1884 alone.
		String risultato="Modulo RW assente";
		if (recordR_Q.substring(1884, 1885).equals("1")){
			risultato="Modulo RW presente";
		}
		return risultato;
	}
	
	private String getNomeFile(){
		return recordP.substring(523, 553).trim();
	}

	/**
	 * Gives text only when the flag at 96 is "1" and the code at 27-30 starts with "U"; otherwise
	 * "".
	 */
	private String getParametri(){
		String risultato="";
		if (recordR_Q.substring(96, 97).equals("1")
		&& (recordR_Q.substring(27, 30).startsWith("U")))
			risultato="allegati alla dichiarazione";
		return risultato;		
	}
	
	/**
	 * For IVP builds "Trimestre t   " and "Mese mm   " when those fields are set, then "Anno " and
	 * the year at 403-407. Example: quarter "2" and month "00" give "Trimestre 2   Anno " and the
	 * year. Other codes show two dates, each stored year, month, day at 403-411 and 411-419, as
	 * dd/mm/yyyy joined by " - ", and only when both are present.
	 */
	private String getPerimp(){
		String prima="";
		String mese="";
		String risultato="";
		if (recordR_Q.substring(27, 30).equals("IVP")){
			if (!recordR_Q.substring(409, 410).trim().equals("") && 
			!recordR_Q.substring(409, 410).trim().equals("0")){
				prima=new StringBuffer("Trimestre ").append(recordR_Q.substring(409, 410)).append("   ").toString();
			}
			if (!recordR_Q.substring(407, 409).trim().equals("") && 
			!recordR_Q.substring(407, 409).trim().equals("00")){
				mese=new StringBuffer("Mese ").append(recordR_Q.substring(407, 409)).append("   ").toString();
			}
			risultato=new StringBuffer(prima).append(mese).append("Anno ")
			.append(recordR_Q.substring(403, 407)).toString();
		}else{
			// Either date blank or all zeros leaves the whole text empty.
			if (!recordR_Q.substring(403, 411).trim().equals("")  && !recordR_Q.substring(403, 411).trim().equals("00000000")
			&& !recordR_Q.substring(411, 419).trim().equals("") && !recordR_Q.substring(411, 419).trim().equals("00000000")){
				risultato=new StringBuffer(" Periodo di imposta: ").append(recordR_Q.substring(409, 411)).
				append("/").append(recordR_Q.substring(407, 409)).append("/").append(recordR_Q.substring(403, 407)).
				append(" - ").append(recordR_Q.substring(417, 419)).append("/").append(recordR_Q.substring(415, 417)).
				append("/").append(recordR_Q.substring(411, 415)).toString(); 
			}		
		}
		return risultato;
	}
	
	/**
	 * Builds the intermediary lines: fiscal code at 117-133, a date and protocol that depend on
	 * the kind at 54, two optional "predisposta" lines and a signature line worded for UNI.
	 */
	private Vector getPresentazione(){
		Vector risultato= new Vector();
		String recordR_Q=this.recordR_Q;
		String riscont="---";
		String dataProd="---";
		String rataUnica="---";
		String campoag= recordR_Q.substring(117, 133).trim();
		if (!campoag.equals("") && !campoag.equals("0000000000000000") && !campoag.equals("0")){
			riscont=recordR_Q.substring(117, 133).trim();
		}
		campoag= recordR_Q.substring(54, 55).trim();
		// Kind "1" takes the date at 66-74 as dd, mm, yyyy and has no protocol.
		if (campoag.equals("1")){
			campoag= recordR_Q.substring(66, 74).trim();
			if (!campoag.equals("") && !campoag.equals("00000000") && !campoag.equals("0")){
				dataProd=new StringBuffer(recordR_Q.substring(66, 68)).append("/")
				.append(recordR_Q.substring(68, 70)).append("/").append(recordR_Q.substring(70, 74)).toString();
			}	
		}else{ 
			// Kind "2" takes the date at 68-76 and the protocol at 55-80; kind "3" takes the date
			// at 65-73 and the protocol at 55-73.
			if (recordR_Q.substring(54, 55).trim().equals("2")){
				campoag= recordR_Q.substring(68, 76).trim();
				if (!campoag.equals("") && !campoag.equals("00000000")&& !campoag.equals("0")){
					dataProd=new StringBuffer(recordR_Q.substring(68, 70)).append("/")
					.append(recordR_Q.substring(70, 72)).append("/").append(recordR_Q.substring(72, 76)).toString();
				}	
				campoag= recordR_Q.substring(55, 80).trim();
				if (!campoag.equals(""))
					rataUnica=recordR_Q.substring(55, 80).trim();
			}else if (recordR_Q.substring(54, 55).trim().equals("3")){
				campoag= recordR_Q.substring(65, 73).trim();
				if (!campoag.equals("") && !campoag.equals("00000000")&& !campoag.equals("0")){
					dataProd=new StringBuffer(recordR_Q.substring(65, 67)).append("/")
					.append(recordR_Q.substring(67, 69)).append("/").append(recordR_Q.substring(69, 73)).toString();
				}	
				campoag= recordR_Q.substring(55, 73).trim();
				if (!campoag.equals(""))
					rataUnica=recordR_Q.substring(55, 73).trim();
			}
		}
		String generico="";
		String predisposta="";
		campoag= recordR_Q.substring(133, 134);
		if (campoag.equals("1")){
			generico="Dichiarazione predisposta dal contribuente";
		}
		campoag= recordR_Q.substring(134, 135);
		if (campoag.equals("1")){
			predisposta="Dichiarazione predisposta dal soggetto che la trasmette";
		}
		String firma="NO";
		campoag= recordR_Q.substring(188, 189);
		if (campoag.equals("1")){
			firma="SI";
		}
		risultato.addElement(new StringBuffer("Codice fiscale dell'intermediario : ").append(riscont).toString());
		// Kinds 2 and 3 print a receipt date and protocol number; every other kind prints only the
		// date given to the intermediary.
		if (recordR_Q.substring(54, 55).trim().equals("2") || recordR_Q.substring(54, 55).trim().equals("3")){
			risultato.addElement(new StringBuffer("Ricevuta di presentazione : ").append(dataProd).toString());
			risultato.addElement(new StringBuffer("     protocollo n. ").append(rataUnica).toString());
		}else{
			risultato.addElement(new StringBuffer("Data di presentazione all'intermediario : ").append(dataProd).toString());
		}
		if (!generico.equals(""))
			risultato.addElement(generico);
		if (!predisposta.equals(""))
			risultato.addElement(predisposta);
		if (recordR_Q.substring(27, 30).equals("UNI")){
			risultato.addElement(new StringBuffer("Firma dell'intermediario o del contribuente: ").append(firma).toString());
		}else {
			risultato.addElement(new StringBuffer("Firma dell'intermediario : ").append(firma).toString());
		}
		return risultato;
	}
	
	private String getProgDelegato(){
		return recordP.substring(161, 164);
	}
	
	private String getProgUtente(){
		return recordP.substring(79, 82);
	}
	
	/**
	 * Returns the 17-character protocol at 0-17; for marker "R" at 17 it adds " - " and the 6
	 * characters at 32-38, plus the transmission date unless the kind at 54 is 2 or 3.
	 */
	private String getProtocollo(){
		String risultato="";
		String protocollo=recordR_Q.substring(0, 17);
		String ultimi=recordR_Q.substring(32, 38);
		 // The first six characters read as two-digit groups in reverse with "20" added, so
		 // "abcdef" gives "ef/cd/20ab".
		 String dataProd=new StringBuffer(protocollo.substring(4, 6)) 
		.append("/")
		.append(protocollo.substring(2, 4)).append("/20")
		.append(protocollo.substring(0, 2)).toString();
		if (recordR_Q.substring(17, 18).equals("R")){
			if (recordR_Q.substring(54, 55).trim().equals("2") || recordR_Q.substring(54, 55).trim().equals("3"))
				risultato=new StringBuffer(protocollo) .append(" - ").append(ultimi).toString();
			else
				risultato=new StringBuffer(protocollo) .append(" - ").append(ultimi) 
				.append("  trasmessa il ").append(dataProd).toString();
		}else 
			risultato=protocollo;
		return risultato;
	}

	/**
	 * Lists the sections whose flag in the record is "1", in file order, each followed by a space;
	 * with no quadri file or no flagged section it returns "".
	 */
	private String getQuadri(String codice){
		String risultato="";
		int posIniz=0;
		int posFin=0;
		String quadroI730ok="";
		String quadroF730="";
		String aster="";
		String quadri="";
		int quadroCOrd=0;
		// Rebuilds tabellaQuadri for this key; a missing file leaves it empty rather than null, so
		// the loop just does nothing.
		leggiQuadri(codice);
		for (int x=0; x<tabellaQuadri.size(); x++){
			quadroI730ok=tabellaQuadri.elementAt(x).toString();
			// Each entry must start with two 4-digit offsets, or Integer.valueOf throws
			// NumberFormatException. Example: "01000101XY" tests recordR_Q 100-101 and labels the
			// section "XY".
			posIniz=Integer.valueOf(quadroI730ok.substring( 0, 4));
			posFin=Integer.valueOf(quadroI730ok.substring( 4, 8));
			if (recordR_Q.substring(posIniz, posFin).trim().equals("1")){
				quadri="";
				aster="";
				// For 730 the entry's last character is dropped from the label, and the first
				// entry whose last character is "C" gets a "$" before it. With the example above
				// ending in "C", the text would be "$X ".
				if (recordR_Q.substring(27, 30).equals("730")){
					quadri=quadroI730ok.substring( 8, quadroI730ok.length()-1);
					quadroF730="";
					quadroF730= quadroI730ok.substring(quadroI730ok.length()-1);
					if (quadroF730.equals("C") && quadroCOrd==0){
						aster="$";
						quadroCOrd=1;
					}					
				} else {
					quadri=quadroI730ok.substring( 8);
				}	
				risultato=new StringBuffer(risultato).append(aster).append(quadri).append(" ").toString();
				
			}	
		}
		return risultato;   
	}

	private String getQuadri_IRAP(){
		String risultato="Quadri IRAP assenti";
		if (recordR_Q.substring(481, 482).equals("1")){
			risultato="Quadri IRAP presenti";
		}
		return risultato;
	}

	private String getQuadro_AC(){
		String risultato="Quadro AC assente";
		if (recordR_Q.substring(95, 96).equals("1")){
			risultato="Quadro AC presente";
		}
		return risultato;
	}
	
	private String getQuadro_SO(){
		String risultato="Casella quadro SO: NO";
		if (recordR_Q.substring(91, 92).equals("1")){
			risultato="Casella quadro SO: SI";
		}
		return risultato;
	}

	/**
	 * Returns two trimmed fields of recordP, 553-573 then 573-593, in that order.
	 */
	private Vector getRiscontroDich(){
		String riferime="";
		String riscont="";
		riferime=recordP.substring(553, 573).trim();
		riscont=recordP.substring(573, 593).trim();
		Vector vettore= new Vector();
		vettore.addElement(riferime);
		vettore.addElement(riscont);
		return vettore;
	}
	
	/**
	 * Same pair layout as getRiscontroDich, from recordP 593-613 and 613-633.
	 */
	private Vector getRiscontroRic(){
		String riferime="";
		String riscont="";
		riferime=recordP.substring(593, 613).trim();
		riscont=recordP.substring(613, 633).trim();
		Vector vettore=new Vector();
		vettore.addElement(riferime);
		vettore.addElement(riscont);
		return vettore;
	}

	/**
	 * The first flag set among offsets 1877 to 1883, in order, picks the name, so later flags are
	 * ignored.
	 */
	private String getScelta(){
		String risultato="non espressa";
		String STA="";
		if (recordR_Q.substring(1877, 1878).equals("1")){
			STA="Stato";
		}else if (recordR_Q.substring(1878, 1879).equals("1")){
			STA="Chiesa cattolica";
		}else if (recordR_Q.substring(1879, 1880).equals("1")){
			STA="Unione Chiese cristiane avventiste del 7\u00b0 giorno";
		}else if (recordR_Q.substring(1880, 1881).equals("1")){
			STA="Assemblee di Dio in Italia";
		}else if (recordR_Q.substring(1881, 1882).equals("1")){
			STA="Unione delle Chiese Metodiste e Valdesi";
		}else if (recordR_Q.substring(1882, 1883).equals("1")){
			STA="Chiesa Evangelica Luterana in Italia";
		}else if (recordR_Q.substring(1883, 1884).equals("1")){
			STA="Unione Comunita' Ebraiche Italiane";
		}
		// When recordP 60-63 is "X10" or recordP 145-161 starts with "2000", only "espressa" or
		// "non espressa" is shown, never the chosen name.
		if (recordP.substring(60, 63).equals("X10") || recordP.substring(145, 161).trim().startsWith("2000")){
			if (!STA.trim().equals(""))
				risultato="espressa";
			else
				risultato="non espressa";
		}else{	
		if (!STA.trim().equals(""))
			risultato=STA;
			
		}
		return risultato;
	}
	
	/**
	 * Adds one indented line per set flag, in a fixed order that does not always follow the
	 * offsets; for example, 549 is checked after 552 and 553.
	 */
	private Vector getSegnal(){
		Vector risultato= new Vector();
		String recordR_Q=this.recordR_Q;
		if (recordR_Q.substring(552, 553).equals("1")){
			risultato.addElement("   - importi espressi in Euro");
		}	
		if (recordR_Q.substring(553, 554).equals("1")){
			risultato.addElement("   - importi espressi in migliaia di lire");
		}	
		if (recordR_Q.substring(549, 550).equals("1")){
			risultato.addElement("   - dichiarazione congiunta");
		}	
		if (recordR_Q.substring(555, 556).equals("1")){
			risultato.addElement("   - dichiarazione parziale");
		}	
		if (recordR_Q.substring(554, 555).equals("1")){
			// Marker "R" words the line as already substituting, and any other marker as a
			// request; both quote the protocol at 207-224 and the 6 characters at 224-230.
			if (recordR_Q.substring(17, 18).equals("R"))
				risultato.addElement(new StringBuffer("   - dichiarazione sostitutiva" +
					" della dichiarazione acquisita con protocollo:\n     ")
					.append(recordR_Q.substring(207, 224)).append(" - ")
					.append(recordR_Q.substring(224, 230)).toString());
			else
				risultato.addElement(new StringBuffer("   - richiesta la sostituzione " +
					"della dichiarazione con protocollo:\n     ").append(recordR_Q.substring(207, 224))
					.append(" - ").append(recordR_Q.substring(224, 230)).toString());
		}	
		// With the flag at 556 set, or marker "Q", the flag at 559 chooses the user-confirmed
		// wording over the plain one.
		if (recordR_Q.substring(556, 557).equals("1") || recordR_Q.substring(17, 18).equals("Q")){
			if (recordR_Q.substring(559, 560).equals("1")){
				risultato.addElement("   - dichiarazione non conforme alle specifiche anche se confermata dall'utente");
			}else if (recordR_Q.substring(556, 557).equals("1")){
				risultato.addElement("   - dichiarazione non conforme alle specifiche");
			}	
		}
		if (recordR_Q.substring(559, 560).equals("1") && recordR_Q.substring(17, 18).equals("R")){
			risultato.addElement("   - dichiarazione confermata");
		}	
		if (recordR_Q.substring(543, 544).equals("1")){
			risultato.addElement("   - dichiarazione presentata da soggetto non residente");
		}	
		if (recordR_Q.substring(560, 561).equals("1")){
			risultato.addElement("   - dichiarazione trasmessa in via sperimentale");
		}	
		if (recordR_Q.substring(561, 562).equals("1")){
			risultato.addElement("   - dichiarazione con modulo errato");
		}	
		if (recordR_Q.substring(562, 563).equals("1")){
			risultato.addElement("   - dichiarazione incompleta");
		}	
		if (recordR_Q.substring(563, 564).equals("1")){
			risultato.addElement("   - dichiarazione con dati anagrafici incompleti");
		}	
		if (recordR_Q.substring(564, 565).equals("1")){
			risultato.addElement("   - dichiarazione con formato errato");
		}	
		if (recordR_Q.substring(565, 566).equals("1")){
			risultato.addElement("   - dichiarazione con risoluzione di non conformita'");
		}	
		if (recordR_Q.substring(566, 567).equals("1")){
			risultato.addElement("   - dichiarazione con il modello contenuto nel protocollo errato");
		}	
		if (recordR_Q.substring(567, 568).equals("1")){
			risultato.addElement("   - dichiarazione non compilata");
		}	
		if (recordR_Q.substring(568, 569).equals("1")){
			risultato.addElement("   - dichiarazione non firmata");
		}	
		if (recordR_Q.substring(569, 570).equals("1")){
			risultato.addElement("   - dichiarazione su modello non conforme");
		}	
		if (recordR_Q.substring(570, 571).equals("1")){
			 risultato.addElement("   - dichiarazione smarrita");
		}	
		if (recordR_Q.substring(571, 572).equals("1")){
			risultato.addElement("   - dichiarazione con codice fiscale diverso da quello del frontespizio");
		}	
		if (recordR_Q.substring(572, 573).equals("1")){
			risultato.addElement("   - dichiarazione con incoerenza nei dati dichiarati");
		}	
		if (recordR_Q.substring(573, 574).equals("1")){
			risultato.addElement("   - comunicazione situazioni particolari");
		}	
		if (recordR_Q.substring(1994, 1995).equals("1")){
			risultato.addElement("   - altri casi 1");
		}	
		if (recordR_Q.substring(1995, 1996).equals("1")){
			risultato.addElement("   - altri casi 2");
		}	
		if (recordR_Q.substring(1996, 1997).equals("1")){
			risultato.addElement("   - altri casi 3");
		}	
		if (recordR_Q.substring(1997, 1998).equals("1")){
			risultato.addElement("   - altri casi 4");
		}	
		return risultato;
	}
	
	/**
	 * Gives text only when the flag at 479 is "1" and the code at 27-30 starts with "U"; otherwise
	 * "".
	 */
	private String getStudiSettore(){
		String risultato="";
		if (recordR_Q.substring(479, 480).equals("1")
		&& (recordR_Q.substring(27, 30).startsWith("U")))
			risultato="allegati alla dichiarazione";
		return risultato;
	}
	
	private String getTipoDelegato(){
		return recordP.substring(143, 145);
	}
	
	/**
	 * Reads the SI/NO flags first, then keeps only the lines for the code at 27-30: four for IVP,
	 * two for IVA, three for 770 and six for U codes; other codes get none.
	 */
	private Vector getTipoDich(){
		Vector risultato= new Vector();
		String nettoIn="NO";
		String rid="NO";
		String ad="NO";
		String integrativa="NO";
		String eventi="NO";
		String redditi="NO";
		String irap="NO";
		String iva="NO";
		String sostituto="NO";
		String quadroRW="NO";
		String quadroAC="NO";
		String studisetto="NO";
		String parametri="NO";
		String campoag="";

		if (recordR_Q.substring(550, 551).equals("1")){
			nettoIn="SI";
		}	
		if (recordR_Q.substring(1856, 1857).equals("1")){
			rid="SI";
		}	
		if (recordR_Q.substring(551, 552).equals("1")){
			ad="SI";
		}
		if (recordR_Q.substring(548, 549).equals("1")){
			integrativa="SI";
		}	
		// The 2-character events field is shown as stored unless it is blank, "0" or "00".
		campoag= recordR_Q.substring(89, 91).trim();
		if (!campoag.equals("") && !campoag.equals("0") && !campoag.equals("00"))
			eventi= recordR_Q.substring(89, 91).trim();
		campoag="";
//		i redditi
		if (recordR_Q.substring(544, 545).trim().equals("1")){
			redditi="SI";
		}
//		l'irap
		if (recordR_Q.substring(545, 546).trim().equals("1")){
			irap="SI";
		}
//		l'iva
		if (recordR_Q.substring(546, 547).trim().equals("1")){
			iva="SI";
		}
//		il sostituto
		if (recordR_Q.substring(547, 548).trim().equals("1")){
			sostituto="SI";
		}
//		 modulo RW
		if (recordR_Q.substring(1876, 1877).trim().equals("1")){
			quadroRW="SI";
		}
		if (recordR_Q.substring(548, 549).trim().equals("1")){
			campoag="P" ;  //non si prende
		}
//		quadro AC
		if (recordR_Q.substring(94, 95).trim().equals("1")){
			quadroAC="SI";
		}	
//		parametri
		if (recordR_Q.substring(93, 94).trim().equals("1")){
			parametri="SI";
		}
//		studisetto
		if (recordR_Q.substring(542, 543).equals("1")){
			studisetto="SI";
		}	
		if (recordR_Q.substring(27, 30).equals("IVP")){
			risultato.addElement(new StringBuffer("Dichiarazione correttiva nei termini : ").append(rid).toString());
			risultato.addElement(new StringBuffer("Dichiarazione integrativa : ").append(integrativa).toString());
			risultato.addElement(new StringBuffer("Dichiarazione del gruppo  : ").append(nettoIn).toString());
			risultato.addElement(new StringBuffer("Dichiarazione societa' aderente al gruppo : ").append(ad).toString());
		}else if (recordR_Q.substring(27, 30).equals("IVA")){
			risultato.addElement(new StringBuffer("Dichiarazione correttiva nei termini : ").append(rid).toString());
			risultato.addElement(new StringBuffer("Dichiarazione integrativa : ").append(integrativa).toString());
		}else if (recordR_Q.substring(27, 30).equals("770")){
			risultato.addElement(new StringBuffer("Dichiarazione correttiva nei termini : ").append(rid).toString());
			risultato.addElement(new StringBuffer("Dichiarazione integrativa : ").append(integrativa).toString());
			risultato.addElement(new StringBuffer("Eventi eccezionali        : ").append(eventi).toString());
		}else if (recordR_Q.substring(27, 30).startsWith("U")){
			risultato.addElement(new StringBuffer("Redditi  : ").append(redditi).append("    Irap: ") .append(irap).append("    IVA: ").append(iva).append("    Sostituto: ").append(sostituto).toString());
			String modRW="";
			// The RW part of the line is left out for U60.
			if (!recordR_Q.substring(27, 30).trim().equals("U60")){
				modRW=new StringBuffer("Modulo RW: ").append(quadroRW).append("    ").toString();
			}	
			risultato.addElement(new StringBuffer(modRW).append("Quadro AC: ").append(quadroAC).append("    Parametri: ").append(parametri).toString());
			risultato.addElement(new StringBuffer("Studi di settore: ").append(studisetto).toString());
			risultato.addElement(new StringBuffer("Dichiarazione correttiva nei termini : ").append(rid).toString());
			risultato.addElement(new StringBuffer("Dichiarazione integrativa : ").append(integrativa).toString());
			risultato.addElement(new StringBuffer("Eventi eccezionali        : ").append(eventi).toString());
		}
		return risultato;
	}	
	
	private String getTipoUtente(){
		return recordP.substring(60, 63);
	}
	
	/**
	 * Each two-digit version part is parsed to drop leading zeros, so "01", "02", "10" give
	 * "1.2.10", followed by " del " and recordP 474-482 as dd/mm/yyyy; a non-digit part throws
	 * NumberFormatException.
	 */
	private String getVersioneControllo(){
		String risultato="";
		risultato=new StringBuffer().append(Integer.valueOf(recordP.substring(468, 470)).intValue())
			.append(".").append(Integer.valueOf(recordP.substring(470, 472)).intValue()).append(".")
			.append(Integer.valueOf(recordP.substring(472, 474)).intValue()).append(" del ")
			.append(recordP.substring(474, 476)).append("/").append(recordP.substring(476, 478)).append("/")
			.append(recordP.substring(478, 482)).toString();
		return risultato;
	}
	/**
	 * The flag at recordP 482 switches the label between control and compilation software.
	 */
	private String getVersioneControlloDic(){
		String risultato="";
		if (recordP.substring(482, 483).equals("1")){
			risultato="Versione e data del software di controllo";
		}else {
			risultato="Versione e data del software di compilazione";
		}
		return risultato;
	}
	
	/**
	 * Always returns four lines: a two-line heading with the code at 189-205 or "---", then the
	 * SI/NO flags read at 205 (visto) and 206 (firma).
	 */
	private Vector getVisto(){
		String riferime= "---";
		String carica="NO";
		String firIVP="NO";
		String campoag= recordR_Q.substring(189, 205).trim();
		if (!campoag.equals("")){
			riferime=recordR_Q.substring(189, 205).trim();
		}
		campoag= recordR_Q.substring(206, 207);
		if (campoag.equals("1")){
			firIVP="SI";
		}
		campoag= recordR_Q.substring(205, 206);
		if (campoag.equals("1"))
			carica="SI";
		Vector risultato= new Vector();
		risultato.addElement("Codice fiscale del responsabile del C.A.F. o del");
		risultato.addElement(new StringBuffer("professionista : ").append(riferime).toString());
		risultato.addElement(new StringBuffer("Visto : ").append(carica).toString());
		risultato.addElement(new StringBuffer("Firma : ").append(firIVP).toString());
		return risultato;
	}

	/**
	 * Loads the quadri file named by key characters 3-5 into tabellaQuadri, replacing what an
	 * earlier call left there.
	 */
	private void leggiQuadri(String modello){
		tabellaQuadri= new Vector();
		String nomeFile="";
		// Call type "E" looks under a "prog" folder below the root, and every other call type
		// looks directly in the root.
		if (tipoChiamata.equals("E"))
			nomeFile=new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog") .append(FS).append("quadri").append(modello.substring(3, 5)) .append(".txt").toString();
		else
			nomeFile=new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append(FS).append("quadri").append(modello.substring(3, 5)) .append(".txt").toString();
		// A missing file returns at once with tabellaQuadri already empty.
		if (!new File( nomeFile).exists())
			return ;
		// Any Throwable while reading ends the load quietly, keeping the entries added so far.
		try {
			BufferedReader leggi = null;
			leggi = new BufferedReader(new FileReader(nomeFile));
			new StringBuffer();
			String line = leggi.readLine();
			if (line == null) {
				leggi.close();
				return ;
			}
			long responso = 0;
			String recordProVA = "";
			String ind1 ="xxxxxx";
			String ind2 ="xxxxxx";
			while (line != null) {
				// A line is kept when its first 6 characters equal the key or the literal
				// "xxxxxx". The rest of the line is stored trimmed; a shorter line is skipped.
				if (!line.startsWith(modello) 
					&& !line.startsWith(ind1) 
					&& !line.startsWith(ind2)) {
					;
				} else {
					responso += 1;
					recordProVA = line.substring(6).trim();
					tabellaQuadri.addElement(recordProVA);
				}	
				line = leggi.readLine();
			}
			leggi.close();
	 	} catch (Throwable E) {
		} 
	}
	/**
	 * Builds a text block in which each line ends with a newline; the first carries the
	 * 21-character " Quadri compilati  : " label and later lines are indented 21 spaces.
	 */
	private String  quadriUni(String recordR_Q, String esclusi){
		String risultato="";
		String compilati="";
		Vector tabAppoggio= new Vector();
		tabAppoggio.removeAllElements();
		if (!compilati.equals("")){
			if (compilati.trim().length() > 64)
				tabAppoggio=contaCaratteri(compilati.trim(), 64);
			else
				tabAppoggio.addElement(compilati);
		} else {
			tabAppoggio.addElement("non esistono quadri compilati");
		}
		for (int x=0; x<tabAppoggio.size(); x++){
			if (x==0)
				risultato=new StringBuffer(risultato).append(" Quadri compilati  : ").append(tabAppoggio.elementAt(x).toString()).append("\n").toString();
			else
				risultato=new StringBuffer(risultato).append("                     ").append(tabAppoggio.elementAt(x).toString()).append("\n").toString();
		}
		return risultato;
	}
	private void setAster(boolean aster){
		asterisco=aster;
	}
	
	/**
	 * Must be set before DATI_CONT_UNICO or the QUADRI_*_UNI keys; a blank value makes
	 * getDatiContUnico return an empty Vector.
	 */
	public void setDatiContUnico(String tipo){
		tipoUnico=tipo;
	}
	
	/**
	 * Needed before any RESP_*, NOTE_*, RISCONTRO_* or SCELTA request, which read this record at
	 * offsets up to 633.
	 */
	public void setRecordP(String x){
		recordP=x;
	}
	
	/**
	 * Needed before almost any request, since the getters read this record at offsets up to 2039.
	 */
	public void setRecordR_Q(String x){
		recordR_Q=x;
	}
	/**
	 * Set before DATI_CONT, IRREG or any quadri key, since it chooses the file path and the line
	 * layout.
	 */
	public void setTipoChiamata(String x){
		tipoChiamata=x;
	}
}	//fine classe
