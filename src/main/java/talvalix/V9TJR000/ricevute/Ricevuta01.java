/*
 * Builds the printable text of a filing receipt from fixed-width record strings. getTesto checks
 * the record version and hands the P and Q records to the DatiRicevuta01 field. It then picks a
 * model-specific front section by the code at substring(27,30) (770, ELI, IV*, 730 or U*) and
 * appends accounting, irregularity, warning and technical-note sections to the TestoRiga buffer
 * through addRiga. Page sub-headers, their page markers, the general heading and the print options
 * are static fields, so all instances share them and each getTesto call resets the headers. Unless
 * modo is 1, the finished text is written to a work file, passed to SectionSeparator, and its exec
 * result is returned.
 */
package talvalix.V9TJR000.ricevute;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import talvalix.V9TJG000.generale.VersioneApplicazione;
import talvalix.V9TJU000.utility.SectionSeparator;

public class Ricevuta01 {
	
	private Vector tabellaQuadri;
	private static String FS = System.getProperty("file.separator");	
    /**
     * Static list of follow-on page headers, filled by setSubHeaderFrontespizio and setSubHeader
     * in step with daPagH2. getTesto replaces it for each receipt and, after SectionSeparator has
     * run, leaves it holding two null entries.
     */
    protected static Vector subHeader = new Vector();
	/**
	 * Kept parallel to subHeader: every header added pushes Integer 2 here, and both vectors go to
	 * SectionSeparator together. It is null until the first getTesto call, so the header setters
	 * need that call first.
	 */
	protected static Vector daPagH2 = null;
	/**
	 * Copy of the last header built by setSubHeader; only written inside this class.
	 */
	protected static String subHeader2 = "";
	/**
	 * Rebuilt by setTestataGenerale: the agency line with the model name, then the annoMod
	 * subtitle on a new line.
	 */
	public String testataGenerale = "";
    /**
     * Static two-line heading returned by getTestataGenerale. It is cleared and refilled on each
     * setTestataGenerale call, so it reflects the last record handled by any instance.
     */
    private static Vector vTestataGenerale = new Vector();
    /**
     * Trimmed model name plus subtitle, e.g. "UNICO 2001  SOCIETA' DI CAPITALI". getSezione1
     * prints it, so setTestataGenerale must run before any section builder.
     */
    private String modello = "";
    /**
     * Set by getSegnalazioni only in modo 1, when a warning slot carries '*' in its last position;
     * reset at the start of every getSegnalazioni call.
     */
    protected boolean aster = false;
    protected String versioneAppl = "";
    /**
     * Filled by controllaVersione for P and Z records only. Being static, it holds the version of
     * the last such record seen by any instance.
     */
    protected static String versioneFile = "";
    /**
     * Running line count kept only by the one-argument addRiga; getTesto zeroes it for each
     * receipt.
     */
    protected int ctrRighe = 0;
    protected int ctrRigheApp = 0;
    /**
     * Detail part of the receipt. getTesto creates a fresh buffer at its start, so addRiga throws
     * NullPointerException if it is called before any getTesto.
     */
    protected StringBuffer TestoRiga ;
    //Indica le opzioni per il contenuto della ricevuta da stampare
    protected static Vector VOpzioni = null;
    /**
     * Relative name, so the work file lands in the current working directory. getTesto writes it,
     * passes it to SectionSeparator and deletes it afterwards.
     */
    private String fileNamePrint = "ftstam";
	private DatiRicevuta01 DR = new DatiRicevuta01();
    public boolean senzadati = true;
	
//	METODO		addRiga
/**
	@param testo , stringa con il testo da aggiungere alla ricevuta                    
	@returns     
			Aggiunge ad una variabile globale il testo da stampare.
			Aggiorna una variabile globale ctrRighe che indica quante righe hanno la pagina corrente
*/
	public void addRiga(String testo){
		
        // Counts lines by splitting off one newline per pass. Whenever the remaining text still
        // holds a form feed, the counter drops to 0 first, so the loop leaves only the newlines
        // after the last \f. E.g. "a\nb\fc\nd" leaves ctrRighe at 1. Text without \f adds its
        // newline count to the running total from earlier calls.
        int fine = 0 ;
        String resto = testo ;
        while (fine == 0) {
            if (resto.indexOf("\f") != -1){        
                ctrRighe = 0 ;
            }
            if (resto.indexOf("\n") != -1){        
                ctrRighe ++ ;
                resto = resto.substring(resto.indexOf("\n") + 1) ;
            } else {
                fine = 1 ;
            }
        }
        // The whole text is appended unchanged; the counting above works on the copy in resto.
        TestoRiga.append(testo) ;
		
		return ;
	}
	//	METODO		addRiga
	public void addRiga(String testo, int modo){
		
        // Appends without touching ctrRighe, unlike the one-argument form; getTesto uses this form
        // for almost all of its output.
        TestoRiga.append(testo) ;
		
		return ;
	}
	
//	METODO		aggiornaContatoreRiga
/**
	@param testo , stringa con il testo da esaminare                    
	@returns     
			il numero di righe contenute nel testo
*/
	public int aggiornaContatoreRiga(String testo){
		
        // Same counting as addRiga, but on a local counter starting at 0. The result is the number
        // of newlines after the last form feed, or all newlines if there is none; e.g. "x\ny\n"
        // gives 2.
        int fine = 0 ;
        int ctrRigheRet = 0;
        String resto = testo ;
        while (fine == 0) {
            if (resto.indexOf("\f") != -1){        
                ctrRigheRet = 0 ;
            }
            if (resto.indexOf("\n") != -1){        
                ctrRigheRet ++ ;
                resto = resto.substring(resto.indexOf("\n") + 1) ;
            } else {
                fine = 1 ;
            }
        }

		return ctrRigheRet ;
	}

	/**
	 * Divide la denominazione in due parti se supera la lunghezza indicata
	 */
	private Vector aggiustaDenom(String denom,int caratteri){

		// Holds either nothing or exactly two parts: the head that fits and the rest.
		java.util.Vector vRisultato = new java.util.Vector();

		int k = 0;
		boolean cambiare = true;
		String carattereRicerca = " ";
		// Names no longer than caratteri return an empty vector; the callers in this class only
		// call this for longer names.
		if(denom.length() > caratteri){
			String sIntermedio = denom;
			// Shortens the candidate to the text before its last space until it fits. E.g. "MARIO
			// ROSSI BIANCHI" with 12: the first cut at index 11 leaves "MARIO ROSSI" (11 chars),
			// so the result is ["MARIO ROSSI", "BIANCHI"].
			while(sIntermedio.length() > caratteri && cambiare){
				k = sIntermedio.lastIndexOf(carattereRicerca);

				// No space is left to cut at, so the original name is split hard at caratteri and
				// the loop stops.
				if(k == -1){
					vRisultato.addElement(denom.substring(0,caratteri));
					vRisultato.addElement(denom.substring(caratteri));
					cambiare = false;
				}else
					sIntermedio = sIntermedio.substring(0,k);
			}
			// k still holds the last cut position, which is also an index into denom because every
			// candidate is a prefix of it. The second part is not limited to caratteri: "AB
			// CDEFGHIJ" with 5 gives ["AB", "CDEFGHIJ"].
			if(cambiare){
				vRisultato.addElement(sIntermedio);
				vRisultato.addElement(denom.substring(k+1));
			}
		}
		return vRisultato;
	}	
	
	/**
	 * Formatta l'importo inserito
	 */
	private String aggiustaImporti(String imp) {
		String sig = " ";
		Long numero = new java.lang.Long( 0);
		
		// Blank input returns a fixed placeholder of spaces ending in "----".
		if(imp.trim().length()!=0){
			// A leading minus is stripped before parsing and remembered in sig. Long.valueOf
			// throws NumberFormatException on any other non-digit text, including a lone "-".
			if ( imp.trim().startsWith("-")){
				numero = java.lang.Long.valueOf(imp.trim().substring(1));
				sig="-";
			}else
				numero = java.lang.Long.valueOf( imp.trim());


			String cifre;
			String temp;
			
			cifre = java.lang.Long.toString( numero.longValue());
			// Fills a 21-character buffer from the right: digits in groups of three separated by
			// '.', then the minus sign just before the first digit, then spaces. E.g. "-1234567"
			// becomes 11 spaces followed by "-1.234.567".
			char[] aux = new char[21];
			int countch = 0;
			int ww = cifre.length();
		    // Only the 16 lowest digits fit, with their 5 dots. At that size no slot is left for
		    // the sign, and any higher digits are dropped.
		    for (int i = 20; i >= 0; i--) {
		        if (ww>0) {
		            temp = cifre.substring(ww-1,ww);
		            char cc = temp.charAt(0);
		            aux[i] = cc;
		            ww = ww - 1;
		            countch = countch + 1;
		            // A dot is inserted only when more digits follow, so "123" gets no leading
		            // dot.
		            if (countch == 3 && ww > 0) {
		                i = i - 1;
		                aux[i] = '.';
		                countch = 0;
		            }
		        }else {
		            // The sign is written once and sig is cleared, so all remaining positions
		            // become spaces.
		            if (sig.equals("-")) {
		                aux[i] = '-';
		                sig = " ";
		            }else {
		                aux[i] = ' ';
		            }
		        }
		    }
	
			return (new String(aux));
		}else
			return ("                 ----");


	}
	
	/**
	 * Allinea l'importo sostituendo gli zeri iniziali con spazi
	 */
	public String allineaImporto(String imp,int length){

		String result="";
		char[] aux = new char[length];
		char[] allineato = new char[length];
		boolean finito = false;
		// Left-pads with zeros up to length. Longer input is not cut here, but only its first
		// length characters are used below.
		while (imp.length() < length) {  
			imp = "0" + imp;
		}
		// Leading zeros turn into spaces up to the first other character. The last position is
		// always copied, so a zero amount stays visible. E.g. ("00120", 8) gives "     120" and
		// ("", 4) gives "   0".
		for(int i=0; i < length; i++){
			aux[i] = imp.substring(i,i+1).charAt(0);
			if (aux[i]=='0' && finito==false && i < length-1) {
				allineato[i] = ' ';
			}else {
				finito = true;
				allineato[i] = aux[i];
			}
		}
		result = new String(allineato);
		return (result);
	}
	
	/**
	 * Wraps text into a first line of up to 78 characters and continuation lines of up to 68. Each
	 * continuation starts with a newline and 10 spaces. Text that fits at once still comes back
	 * with that prefix, and empty text gives "".
	 */
	private String contaCaratteri(String testo){

		String sep = " ";
		String ret = "";
		int correzione = 0;
		int j = 0;
		int lCampo = 78;
		int k = 0;
		
		while(testo.length() > lCampo){
			correzione = 0;
			k = 0;
			// Cuts at the last space inside the limit and skips that space through k++. With no
			// space it cuts hard at the limit (correzione = 1), so no character is lost.
			k = testo.substring(0,lCampo).lastIndexOf(sep);
			
			if(k == -1){
				k = lCampo;
				correzione = 1;
			}

			String sIntermedio = testo.substring(0,k);
			if (correzione == 0) k++;
			if(j > 0){
				ret = ret + "\n          " + sIntermedio;
			}else{
				ret = ret + sIntermedio;
			}

			testo = testo.substring(k);				
			lCampo = 68;
			j++;

		}
		if(testo.length() > 0){
			ret = ret + "\n          "+ testo;
		}		
		
		return ret;
     }

	
	/**
	 * Splits text into pieces of at most maxCar characters, breaking at the last space within the
	 * limit. E.g. "A1 B2 C3 D4" with 5 gives ["A1", "B2", "C3 D4"].
	 */
	private Vector contaCaratteri(String testo,int maxCar){
		String separatore = " ";
		java.util.Vector vSD = new java.util.Vector();
		int k = 0;
		while(testo.length() > maxCar){
			// Callers pass trimmed text and each remainder is trimmed too. The index found in the
			// trimmed prefix is therefore also valid in testo.
			k = testo.substring(0,maxCar).trim().lastIndexOf(separatore);
			if (k==-1) {
				k = maxCar;
			}
			vSD.addElement(testo.substring(0,k).trim());
			if (k!=maxCar) {
				testo = testo.substring(k+1).trim();
			} else {
				// nessuno spazio: taglio alla lunghezza massima
				testo = testo.substring(k).trim();
			}
		}
		// Adds the remainder. After a hard cut that consumed everything, nothing is added. If the
		// loop never ran, k is 0 and the whole text becomes the single element.
		if (k!=maxCar || testo.length() > 0) {
			vSD.addElement(testo);
		}
		return vSD;
     }
	 
	/**
	 * Rimuove doppi apici e parentesi dalla stringa
	 */	 
     private String controllaStringa(String s) {
     	int len = s.length();
     	int wA = 34;   //doppio apice
     	int wPA = 40;  //parentesi aperta
     	int wPC = 41;  //parentesi chiusa
     	String ss = "";
     	// Keeps every character except the double quote and the two parentheses; e.g. "ROSSI
     	// (MARIO)" becomes "ROSSI MARIO".
     	for (int i = 0; i < len; i++) {
     		char car = s.charAt(i);
     		if (car != wA  &&  car != wPA  &&  car != wPC)
     			ss = ss + s.substring(i,i+1);
     	}
     	return ss;
     }
	 
	/**
	 * Controllo versioni
	 */
     public int controllaVersione(String recP) {
     	int ris = 0;
     	// Only records with 'P' or 'Z' at position 17 are checked. Any other kind returns 1, which
     	// getTesto lets through because it rejects only -9.
     	if (recP.substring(17,18).equals("P") || recP.substring(17,18).equals("Z")) {
     		VersioneApplicazione versione = new VersioneApplicazione();
     		versioneAppl = versione.getVersioneRicevute();
     		// The file version sits at 462–467. Both versions are compared as integers after
     		// dropping their first two characters: "AB05" against "AB04" gives 5 > 4 and -9, while
     		// equal or lower gives 0. A non-numeric tail throws NumberFormatException.
     		versioneFile = recP.substring(462,467).trim();
     		int VF = java.lang.Integer.valueOf( versioneFile.substring(2) ).intValue();
     		int VA = java.lang.Integer.valueOf( versioneAppl.substring(2) ).intValue();
     		if (VF > VA)
     			ris = -9;
     	}else {
     		ris = 1;
     	}
     	return ris;
     }
	 
	/**
	 * Restituisce la sezione della certificazione tributaria
	 */		 
     private String getCertifTributaria(String recM ) {
     	StringBuffer risultato = new StringBuffer();
     	
     	String T=" ~2CERTIFICAZIONE TRIBUTARIA~1   ";
     	String W="                             ";
     	Vector vett = new Vector();
     	
     	// Needs at least three strings under key CERTIF: the first goes after the section title,
     	// the next two under it at the 29-space indent.
     	vett = DR.getDatoVettore("CERTIF");
     	
				risultato.append(T+(String)vett.elementAt(0)+"\n");
				risultato.append(W+(String)vett.elementAt(1)+"\n");
				risultato.append(W+(String)vett.elementAt(2)+"\n");
  	
     	return risultato.toString();
     }
     
     public String getDescrizioneElemento(String recR) {
    	 String desc="";

				// The name is the 60 characters at 246–306.
				desc = recR.substring(246,306);
				
				// For a 16-character code at 38–54, the first 24 characters and the rest are each
				// trimmed and joined by one space. The section builders do the same for the
				// 'Cognome e nome' label.
				if ( recR.substring(38,54).trim().length() == 16 )
					desc = desc.substring(0,24).trim()+" "+desc.substring(24).trim();
					
				// The result is two spaces, the untrimmed 16-character code slot, two spaces, the
				// trimmed name and a trailing space.
				desc = "  "+recR.substring(38,54)+"  "+desc.trim()+" ";

    	 return desc;
     }

//	METODO		getModello
/**
	@param nessuno                    
	@returns     stringa contenente il tipo dichiarazione e/o il modello.
*/	
	public String getModello() {
		return modello;
	}

//	METODO		getRigaFinale
/**
	@param nessuno                    
	@returns     stringa contenente il testo della parte finale della ricevuta.
*/	
	private String getRigaFinale() {
		
		String riga = "";
		String riga00 = " L'Agenzia delle Entrate provvedera' ad eseguire sulla dichiarazione presentata";
		String riga0 = " i controlli previsti dalla  normativa vigente.";
		String riga1 = " Copia della presente ricevuta puo' essere  richiesta agli uffici locali della";
		String riga2 = " Agenzia delle Entrate, agli uffici delle imposte o agli uffici IVA.";
		// Starts with a newline and keeps a blank line between the two sentences. There is no
		// trailing newline; callers add "\n~S".
		riga =  riga + "\n" + riga00 + "\n" + riga0 + "\n\n";
		riga =  riga + riga1 + "\n" + riga2;
		
		return riga;
	}	 
    /**
     * Builds the warning text from ten 53-character slots starting at 578 in recR. Within a slot,
     * relative positions 0–8 hold a module number, 8–11 the error code, 11 a type flag, 12–20 a
     * field code, 20–36 and 36–52 two values, and 52 an asterisk mark. A slot with a blank code is
     * skipped.
     */
    public String getSegnalazioni(String recR, int modo) {
    	String ris = "", s1="", s2="", IM="", ERR="", CL="";
    	// Reset here, so after the call aster reflects only this call's slots.
    	aster = false;
    	int i = 0;
    	int offSet = 578;
    	int offSett = 8;
    	
    	// dieci segnalazioni da 53 caratteri ciascuna
    	for (i =1; i<11; i++) {
    		
    		if (!recR.substring(offSet + offSett, offSet + offSett + 3).trim().equals(""))
    			{
    			IM = "";
    			// IVP models never show the module number; blank, "00000000" and "0" module
    			// numbers are suppressed as well.
    			if (recR.substring(27,30).startsWith("IVP"))
    				IM = "";
    			else {
	    			if (recR.substring(offSet,offSet+8).trim().equals(""))
	    				IM = "";
	    			else if (recR.substring(offSet,offSet+8).trim().equals("00000000"))
	    				IM = "";
	    			else if (recR.substring(offSet,offSet+8).trim().equals("0"))
	    				IM = "";
	    			else 
	    				IM = "        N. Modulo: "+recR.substring(offSet,offSet+8).trim();
    			}
    			
    			ERR = recR.substring(offSet+offSett,offSet+offSett+3).trim();
    			s1 = "";
    			s2 = "";
    			CL = "";
    			
    			// Code 101 gets no field label; its raw text is printed on the next line further
    			// down.
    			if (!recR.substring(offSet + offSett, offSet + offSett + 3).equals("101")) {
    				s1 = "        Codice campo: ";

    				// Flag 1 relabels the field as a progressive. When the module is zero or the
    				// model is IVP, " (rec. B)" follows the field.
    				if ( recR.substring(offSet+offSett+3,offSet+offSett+4).trim().equals("1") && !recR.substring(offSet + offSett, offSet + offSett + 3).equals("101") ) {
        				s1 = "        Progr. campo: ";
            			
	        			//modulo assente o modello IVP
	    				if (recR.substring(offSet,offSet+8).trim().equals("00000000") || recR.substring(offSet,offSet+8).trim().equals("0") || recR.substring(27,30).startsWith("IVP"))
	    					s2 = " (rec. B)";
    				}
    				
    				//campo
    				CL = recR.substring(offSet+offSett+4,offSet+offSett+12).trim();
    				
    				// Flag 2 drops the field code and shows the value at relative 12–28 under the
    				// label "Campo", but only if that value is not blank.
    				if ( recR.substring(offSet+offSett+3,offSet+offSett+4).trim().equals("2") ) {
    					CL = "";
    					s1 = "";
    					s2 = ""; 
    				    if (!recR.substring(offSet+offSett+12,offSet+offSett+28).trim().equals("") ) {
    				    	CL = recR.substring(offSet+offSett+12,offSet+offSett+28).trim();
    				    	s1 = "        Campo: ";
    				    }	
    				}    					
    			}
        		
    			// E.g. code 005, module 00000003, flag 0 and field AB001 give "Codice errore: 005
    			// N. Modulo: 00000003        Codice campo: AB001".
    			ris = ris + "\n\n"+" Codice errore: " + ERR + IM + s1 +CL+ s2;
	    			
	    	    //codice 100: valore dichiarato e valore calcolato
				if ( recR.substring(offSet + offSett, offSet + offSett + 3).equals("100") ) {
					// Declared and calculated values come from relative 12–28 and 28–44, each
					// right-aligned to 16 by allineaImporto.
					ris = ris + "\n Valore dichiarato: " +allineaImporto(recR.substring(offSet+offSett+12,offSet+offSett+28).trim(),16)+"      "+"Valore calcolato: "+allineaImporto(recR.substring(offSet+offSett+28,offSet+offSett+44).trim(),16);
					
				}else if ( recR.substring(offSet + offSett, offSet + offSett + 3).equals("101") ) {
					// Prints the 42 characters from relative position 11 up to the end of the slot
					// as they are.
					ris = ris + "\n " + recR.substring(offSet+offSett+3,offSet+offSett+45);
					
				}else { 
					
					//descrizione dell'errore
	    			LeggiScarti lgQ = new LeggiScarti(recR.substring(30,32),ERR);
					
					String s = lgQ.getDescrizione();
					
					// An empty description aborts and returns "ERRORE", discarding the text built
					// from earlier slots.
					if (s.trim().equals(""))
						return ("ERRORE");
					
					//codice 007
					if ( recR.substring(offSet + offSett, offSet + offSett + 3).equals("007") ) {
						// For code 007 the header just appended is cut back to the code alone,
						// dropping the module and field parts. The description then follows.
						ris = ris.substring(0, ris.lastIndexOf("\n\n Codice errore: ")) + "\n\n Codice errore: " + ERR;
						ris = ris + "\n " + s;
					}else {
						ris = ris+ "\n " +s;
						
						if ( !recR.substring(offSet+offSett+3,offSet+offSett+4).trim().equals("2") ) {
							String valRic = "";
							
							// Unless the flag is 2, the 32 characters at relative 12–44 are shown
							// untrimmed between < and >.
							valRic = recR.substring(offSet+offSett+12,offSet+offSett+44);
							
							ris += "\n Valore: <"+valRic+">";
							
							//segnalazione contrassegnata da asterisco
							if (modo == 1) {
								// Only in modo 1 is the mark at relative position 44 echoed, and
								// aster set.
								if ( recR.substring(offSet+offSett+44,offSet+offSett+45).trim().equals("*") ) {
									ris = ris + "  *";
									aster = true;
								}
							}
						}
					}
				}
    		}
    		// Advances even after a skipped slot, so slot i starts at 578 + 53·(i−1); the tenth
    		// slot spans 1055–1108.
    		offSet = offSet + 53;
    	}	
    	
    	return ris;
    }
	
//	METODO		getSezione1
/**
	@param recM, stringa con il record della dichiarazione                    
	@returns     testo relativo alla prima sezione della ricevuta
*/	
	private String getSezione1(String recM ) {
	
		String riga="\n --------------------------------------------------------------------------------------\n";
		String R="                             ";
		String rigaPR = " ~2DICHIARAZIONE PROTOCOLLO N.~1 ";
		String rigaSC = " ~2DICHIARAZIONE SCARTATA - PROTOCOLLO INVIO N.~1 ";
		String rigaDI = " ~2MODELLO DI DICHIARAZIONE~1    ";
		String corpo = "";
		String b1 = "";
		String nominativo = "";
		String K = "";
		String D = "";
		String rigaDI2 = "";

		String ELI = " ~2DICHIARAZIONE DI EMERSIONE DEL LAVORO IRREGOLARE~1    ";
		String rigaContribuente = " ~2DATI DEL CONTRIBUENTE~1       ";
		String rigaSostituto = " ~2DATI DEL SOSTITUTO~1          ";
		String rigaDichiarante = " ~2DATI DEL DICHIARANTE~1        ";
		String rigaImposta = " ~2D'IMPOSTA~1                   ";
		String rigaSocieta = " ~2DATI DELLA SOCIETA'~1         ";
		String rigaAssociazione = " ~2O ASSOCIAZIONE~1              ";
		String rigaEnte = " ~2DATI DELLA SOCIETA' O ENTE~1  ";
						
				// 'R' at position 17 gives the protocol line; any other kind is printed as a
				// discarded transmission. Both append the value fetched with key PROT.
				if (recM.substring(17,18).equals("R"))
					corpo = rigaPR+DR.getDato("PROT");
				else
					corpo = rigaSC+DR.getDato("PROT");

				// ELI uses its own title line. Other models print the modello field, which is
				// empty unless setTestataGenerale has run for this record.
				if (recM.substring(27,30).equals("ELI"))
					b1 = b1 + "\n\n"+ELI;
				else
					b1 = b1 + "\n\n"+rigaDI + modello;
				b1 = b1 + "\n\n"+corpo + riga;
				
			nominativo = DR.getDato("CONTR_CF");
				
			D = DR.getDato("CONTR_DENOM");

			// The label is chosen by successive model-code checks. Their prefixes differ, so at
			// most one replaces the default contributor label. U50 and 770 also set a second label
			// line in rigaDI2.
			K = rigaContribuente;
			if (recM.substring(27,30).equals("730"))
				K = rigaDichiarante;
			if (recM.substring(27,30).equals("U50")) {
				K = rigaSocieta;
				rigaDI2 = rigaAssociazione;
			}
			if (recM.substring(27,30).equals("770")) {
				K = rigaSostituto;
				rigaDI2 = rigaImposta;
			}
			if (recM.substring(27,30).startsWith("U6"))
				K = rigaEnte;
				
			String etich="";
			String CF="";
			String De="";
			// When both code and name are blank, the label, code and name all stay empty.
			// Otherwise a missing code or name prints as "---".
			if ( !nominativo.trim().equals("") || !D.trim().equals("") ) {
				CF="---";
				De="---";
				if ( !nominativo.trim().equals("") ) CF=nominativo;
				if ( !D.trim().equals("") ) De=D;					
				// A 16-character code selects 'Cognome e nome', and the name is rebuilt from its
				// first 24 characters and the rest joined by a space. Any other code prints the
				// trimmed name under 'Denominazione'.
				if ( nominativo.trim().length()== 16 ) {
					etich="Cognome e nome : ";
					if ( !D.trim().equals("") )	{
						De=D.substring(0,24).trim()+" "+D.substring(24).trim();
					}
				}else{
					etich="Denominazione  : ";
					if ( !D.trim().equals("") )	{
						De=D.trim();
					}
				}				
			}
			
			De=controllaStringa(De); 
			
			Vector vDE = new Vector();
			// Names over 39 characters are split by aggiustaDenom into two lines; the second holds
			// the rest whatever its length.
			if ( De.length() > 39 ) {
				vDE=aggiustaDenom(De,39);
			}else {
				vDE.addElement(De);
			}
			b1 = b1 + K + etich + (vDE.elementAt(0))+"\n";
			// Without a second label line, the name continuation and the code go under the
			// 29-space indent. With one (U50, 770), the label's second line comes before the
			// continuation, or before the code if the name fits on one line. E.g. 770 with a short
			// name ends with the D'IMPOSTA label followed directly by "Codice fiscale : " and the
			// code.
			if (rigaDI2.trim().equals("")){
				if ( vDE.size() > 1 )	{
					b1 = b1 + R + "  "+(vDE.elementAt(1))+"\n";
				}
			
				b1 = b1 + R+"Codice fiscale : "+CF;
			}else if ( vDE.size() > 1 ) {
				b1 = b1 + rigaDI2+"  "+(vDE.elementAt(1))+"\n";
				b1 = b1 + R+"Codice fiscale : "+CF;
			}else {
				b1 = b1 + rigaDI2+"Codice fiscale : "+CF;
			}

		return b1;
	}
	
//	METODO		getSezioneSostituto
	/**
		@param recM, stringa con il recordM                    
		@returns     stringa contenente la stampa della sezione con i dati del sostituto
	*/
		private String getSezioneSostituto(String recM) {
			String dett = "";
			String P = recM.substring(0,17);
			String R = recM.substring(32,38);
			String K = " ~2DATI DEL SOSTITUTO~1          ";
			String JR = " ~2D'IMPOSTA~1                   ";
			String I = "                             ";
			// The substitute's code is at 1857–1873 and its 60-character name at 1873–1933, so
			// recM must be at least 1933 characters long.
			String TR = recM.substring(1857,1873).trim();
			String D = recM.substring(1873,1933);
			String jCF = "Denominazione  : ";
			String js="---";
			String jSS="---";
			// Same blank, "---" and 16-character rules as getSezione1. Here the name splits at 33
			// characters to fit after the longer label.
			if ( !TR.trim().equals("") || !D.trim().equals("") ) {
				if ( !TR.trim().equals("") ) js = TR;
				if ( !D.trim().equals("") )	jSS = D;
				if ( TR.trim().length() == 16 )	{
					jCF = "Cognome e nome : ";
					if ( !D.trim().equals("") )	
						jSS=D.substring(0,24).trim()+" "+D.substring(24).trim();
				}else {
					jCF = "Denominazione  : ";
					if ( !D.trim().equals("") )	
						jSS=D.trim();
				
				}
			}
			
			jSS=controllaStringa(jSS); 
			
			Vector vDE = new Vector();
			if ( jSS.length() > 33 ) {
				vDE=aggiustaDenom(jSS,33);
			}else {
				vDE.addElement(jSS);
			}				
			// A split name puts its second part after the D'IMPOSTA label and moves the code to
			// the plain indent. Otherwise the code follows that label directly.
			K = K+ jCF+ vDE.elementAt(0)+"\n";
			if ( vDE.size() > 1 )	{
				K+=JR+"  "+vDE.elementAt(1)+"\n";
				dett=K+I+"Codice fiscale : "+js;
			}else {
				dett=K+JR+"Codice fiscale : "+js;
			}
				
		return dett;
	}
		
//	METODO		getSubHeader
/**
	@param nessuno                    
	@returns     vettore con le intestazioni.
*/	
	public Vector getSubHeader() {
		// Returns the static vector itself. After getTesto has run with a modo other than 1, it
		// holds two null entries.
		return subHeader;
	}

	//	METODO		getTestata
/**
	@param recM, stringa con il record della dichiarazione                    
	@returns     testo relativo alla testata della ricevuta
*/	

	private String getTestata(String recM) {
	
		String T = "";
		String V = "";
				
		T = " \n              "+"~2SERVIZIO TELEMATICO DI PRESENTAZIONE DELLE DICHIARAZIONI~1";			

		// '1' at position 560 selects the two-line test-transmission notice instead of the
		// attestation line; both variants end with a newline.
		if ( recM.substring(560,561).equals("1") )
			V = "\n\n                     "+"~2TRASMISSIONE EFFETTUATA IN VIA SPERIMENTALE~1"
			+"\n             "+"~2NON VALIDA AI FINI DELLA PRESENTAZIONE DELLA DICHIARAZIONE~1"
			+"\n";
		else
			V = "\n\n                       "+"~2ATTESTAZIONE DI AVVENUTA TRASMISSIONE~1"
			+"\n";
			
			
		return T +V;
	}
	
//	METODO		getTestataGenerale
/**
	@param nessuno                    
	@returns     vettore con l'intestazione generale.
*/
	public Vector getTestataGenerale() {
		// The static vector itself, refilled by every setTestataGenerale call.
		return vTestataGenerale;
	}

//	METODO		getTestataLista
/**
	@param nessuno                    
	@returns     stringa contenente l'intestazione della lista.
*/
	public String getTestataLista() {
		
		String testa = "   Codice Fiscale    Denominazione";
		
		return testa;
	}
	//	METODO		getTestataLista
	public String getTestataLista(String tipo) {
		
		// tipo is ignored; the same column heading as the no-argument form is returned.
		String testa = "   Codice Fiscale    Denominazione";
		
		return testa;
	}

	/**
	 * Costruisci la testata
	 */

    private String getTestataRF(String recM) {
	
		String T = "";
		String V = "";
				
		// Same text as getTestata, except that the opening line lacks the leading space before the
		// newline.
		T = "\n              "+"~2SERVIZIO TELEMATICO DI PRESENTAZIONE DELLE DICHIARAZIONI~1";

		if ( recM.substring(560,561).equals("1") )
			V = "\n\n                     "+"~2TRASMISSIONE EFFETTUATA IN VIA SPERIMENTALE~1"
			+"\n             "+"~2NON VALIDA AI FINI DELLA PRESENTAZIONE DELLA DICHIARAZIONE~1"
			+"\n";
		else
			V = "\n\n                       "+"~2ATTESTAZIONE DI AVVENUTA TRASMISSIONE~1"
			+"\n";
			
			
		return T +V;
	}
	
//	METODO		getTesto
/**
	@param recP, stringa con il recordP
	@param recQ, stringa con il record della dichiarazione                    
	@returns     stringa contenente il riepilogo anagrafico di una dichiarazione.
*/
	public String getTesto(String recP, String recQ, ContatoriRicevute cont, Integer nTipo) {
		String testoQuadri = "";
		String testo = "";
		String scartoM = "";
		String scarto = "";
		String ris = "";
		StringBuffer risultatoTs=new StringBuffer();
		TestoRiga = new StringBuffer() ;
		// modo 1 returns the raw marked-up text, and empty text on failure. Any other value sends
		// the text through SectionSeparator, and 3 asks it for PDF.
		int modo = nTipo.intValue();
        ctrRighe = 0 ;
		// Every call counts as selected. Each normal exit then adds exactly one erroneous or one
		// printed receipt to cont.
		cont.increaseRicevuteSelezionate(); 


		// A file version newer than the application's stops here with an empty string, whatever
		// the modo.
		if (controllaVersione(recP) == -9) {
			cont.increaseRicevuteErrate();
			return testo;
		}
		
		String codFisc = recQ.substring(38,54).trim();
		String nominativo = recQ.substring(246,306);
		
		// The records and call type are set on DR before any getDato call below. The responsible
		// party's code and name are read once and reused in the technical notes.
		DR.setRecordP(recP);
		DR.setRecordR_Q(recQ);
		DR.setTipoChiamata("E");
		String contCodRes = DR.getDato("RESP_CF");
		DR.getDato("RESP_TIPO");
		String contDenomRes = DR.getDato("RESP_DENOM");
		DR.getDato("RESP_PROG");
		
		boolean mostraFront = true;
		boolean mostraDett = true;
		int cfrOp = 0;
		int cfrCO = 0;
		
		// Without options, both the front section and the detail are produced.
		if (VOpzioni!=null) {
			mostraFront = ((Boolean)VOpzioni.elementAt(0)).booleanValue();
			mostraDett = ((Boolean)VOpzioni.elementAt(1)).booleanValue();
		}
		
		if ( !nominativo.equals("") ) {		
			
			if ( codFisc.trim().length() == 16 ) {
				nominativo = nominativo.substring(0,24).trim()+" "+nominativo.substring(24).trim();
			}else {
				nominativo = nominativo.trim();
			}
			nominativo = controllaStringa(nominativo); 
		}

		// Must come before the model builders, which print modello through getSezione1.
		setTestataGenerale(recQ);
				
		// Front section by code prefix. The prefixes don't overlap, so at most one builder runs;
		// an unmatched code leaves testoQuadri empty.
		if (recQ.substring(27,30).toUpperCase().startsWith("770") ) {
			testoQuadri = getTesto770(recQ);
		}
		
		if (recQ.substring(27,30).toUpperCase().startsWith("ELI") ) {
			testoQuadri = getTestoELI(recQ);
		}

		if (recQ.substring(27,30).toUpperCase().startsWith("IV") ) {
			testoQuadri = getTestoIva(recQ);
		}
		
		if (recQ.substring(27,30).toUpperCase().startsWith("730") ) {
			testoQuadri = getTesto730(recQ,contCodRes);
		}

		if (recQ.substring(27,30).toUpperCase().startsWith("U") ) {
			testoQuadri = getTestoUNI(recQ);
		}
		
		// The static header vectors are replaced for this receipt. cfrOp and cfrCO are local and
		// start at 0, so each header is added once per call, the front one first.
		subHeader = new Vector();
		daPagH2 = new Vector();
    	String txtSepAgg = "";		
    	// When the front section is hidden, the detail text starts with a ~S marker.
    	if ( !mostraFront ) txtSepAgg = "~S";
 		if (mostraFront) {
 			risultatoTs.append(testoQuadri);
 			if (cfrOp == 0) {
 				cfrOp = 1;
     			setSubHeaderFrontespizio(recQ);
 			}
 		}
		
        addRiga(txtSepAgg+getTestata(recQ),modo) ;		

        String riga="\n --------------------------------------------------------------------------------------\n";
		String rigaDatiContabili = "                              ~2DATI CONTABILI PRINCIPALI~1\n\n";
		String rigaSegnalazioni = "                                       ~2SEGNALAZIONI~1\n\n";
		String rigaIrregolaritaCon = "                                       ~2IRREGOLARITA'~1\n\n";
		String rigaNoteTecniche = "                                       ~2NOTE TECNICHE~1\n\n";		
		String rigaData1 = "\n ~2RICEVUTA DI PRESENTAZIONE~1   ";
		String rigaProtocollo = "";
		String rigaData = "";
        
		addRiga(getSezione1(recQ),modo) ;
		
		if (cfrCO == 0) {
			cfrCO = 1;
        	setSubHeader(recQ);
		}		
			
		String datI = "";
		String reNo = "";
		// Position 54 selects where a date and reference are read. Type 1 reads the date at 66–74;
		// type 2 the date at 68–76 and the reference at 55–80; type 3 the date at 65–73 and the
		// reference at 55–73. The eight date characters print split 2/2/4 with slashes, e.g.
		// "12345678" as "12/34/5678".
		if ( recQ.substring(54,55).trim().equals("1") ) {
			if ( !recQ.substring(66,74).trim().equals("") && !recQ.substring(66,74).trim().equals("00000000") ) {
				datI = recQ.substring(66,68)+"/"+recQ.substring(68,70)+"/"+recQ.substring(70,74);
			}
		}else if ( recQ.substring(54,55).trim().equals("2") ) {
			
			if ( !recQ.substring(68,76).trim().equals("") && !recQ.substring(68,76).trim().equals("00000000") )
				datI = recQ.substring(68,70)+"/"+recQ.substring(70,72)+"/"+recQ.substring(72,76);
			
			if ( !recQ.substring(55,80).trim().equals("") ) reNo = recQ.substring(55,80).trim();				
		}else if ( recQ.substring(54,55).trim().equals("3") ) {
			if ( !recQ.substring(65,73).trim().equals("") && !recQ.substring(65,73).trim().equals("00000000") ) {
				datI = recQ.substring(65,67)+"/"+recQ.substring(67,69)+"/"+recQ.substring(69,73);
			}
			if ( !recQ.substring(55,73).trim().equals("") ) reNo = recQ.substring(55,73).trim();				
		}
		
		// Type 0 or blank prints nothing here, and only types 2 and 3 print the receipt line.
		if ( recQ.substring(54,55).trim().equals("0") || recQ.substring(54,55).trim().equals("") ) {
			rigaData = "";
			rigaProtocollo = "";	
		}
		else {
			if ( !datI.trim().equals("") ) rigaData = "Data "+datI;
			if ( !reNo.trim().equals("") ) rigaProtocollo = "Protocollo n."+reNo;
			if (( recQ.substring(54,55).trim().equals("3") ) || ( recQ.substring(54,55).trim().equals("2") )) {
		        addRiga(rigaData1+ rigaData + " " + rigaProtocollo,modo);
			}
		}
		
        addRiga(riga,modo);
        addRiga(rigaDatiContabili,modo);

		// The PERIMP line is skipped for IVP and ELI; getTestoIva prints it for IVP in its front
		// section.
		if (!recQ.substring(27,30).equals("IVP") && !recQ.substring(27,30).equals("ELI")) {
			String perImp = DR.getDato("PERIMP"); 		
			if (!perImp.equals("")) {
		        addRiga(perImp,modo);
			}
		}
		
		// Studi di settore and Parametri lines print only when their values are non-empty.
		String studiSettore = DR.getDato("STUDISETTORE"); 		
		if (!studiSettore.equals(""))
	        addRiga("\n Studi di settore  : "+studiSettore,modo);
		
		String sPAR = DR.getDato("PARAMETRI"); 		
		if (!sPAR.equals(""))
	        addRiga("\n Parametri         : "+sPAR,modo);
		
        addRiga("\n",modo);
		
		String quadriConiuge = "";
		Vector vL = new Vector();
		boolean ex = true;
		
		// The compiled-quadri list is shown for every model except IVP and U-prefixed ones; the
		// later UNR check switches it back on for UNR.
		if ( recQ.substring(27,30).startsWith("IVP") ) ex = false;
		if ( recQ.substring(27,30).startsWith("U") ) ex = false;
		if ( recQ.substring(27,30).startsWith("UNR") ) ex = true;

		if (ex) {
			String quadri = DR.getDato("QUADRI_C"); 
		
			String quadriWrt = quadri;
					
			// per il 730 congiunto i quadri del coniuge seguono il carattere $
			if (recQ.substring(27,30).equals("730") && recQ.substring(549,550).equals("1") && !quadri.equals("")) {
				int ps = quadri.lastIndexOf("$");
				// Without a $, the whole string stays with the taxpayer and the spouse list is
				// empty.
				if (ps != -1) {
					quadriWrt = quadri.substring(0,quadri.lastIndexOf("$"));
					quadriConiuge = quadri.substring(quadri.lastIndexOf("$")+1);
				}else {
					quadriConiuge = "";
				}
			}

			// Lists longer than 64 characters wrap into several lines through contaCaratteri, and
			// an empty value prints a fixed "non esistono" text. The length test uses quadriWrt,
			// while the emptiness test uses the full quadri.
			int len = 64;
			vL.removeAllElements();
			if (!quadri.equals("")) {
				if (quadriWrt.trim().length()>len) {
					vL = contaCaratteri(quadriWrt.trim(),len);
				}else{
					vL.addElement(quadriWrt);
				}
			}else{
				vL.addElement("non esistono quadri compilati");
			}
			
			int k = 0;
			// For a joint 730 the taxpayer's quadri come first, then the spouse's.
			if (recQ.substring(27,30).equals("730") && recQ.substring(549,550).equals("1") ) {
				// Continuation lines are indented under the value. The spouse list is printed on a
				// single line whatever its length.
				addRiga(" Quadri compilati dal contribuente : "+ vL.elementAt(k).toString()+"\n",modo);
				for (k = 1; k < vL.size(); k++)
					addRiga("                                     "+ vL.elementAt(k).toString()+"\n",modo);
				if (quadriConiuge.equals("")) {
					addRiga(" Quadri compilati dal coniuge      : non esistono quadri compilati\n",modo);
				}else {
					addRiga(" Quadri compilati dal coniuge      : "+quadriConiuge+"\n",modo);
				}
			}else {
				while (k < vL.size()) {
					if (k==0) {
						addRiga(" Quadri compilati  : "+ vL.elementAt(k).toString()+"\n",modo);
					}else {
						addRiga("                     "+ vL.elementAt(k).toString()+"\n",modo);
					}
					k++;
				}
			}
		}

		// Only plain IVA adds the declared-quadri list from key QUADRI_D, wrapped the same way at
		// 64.
		if (recQ.substring(27,30).equals("IVA")) {
			String quadri = DR.getDato("QUADRI_D"); 

			int len = 64;
			vL.removeAllElements();
			if (!quadri.equals("")) {
				if (quadri.trim().length()>len) {
					vL = contaCaratteri(quadri.trim(),len);
				}else{
					vL.addElement(quadri);
				}
			}else{
				vL.addElement("non esistono quadri dichiarati");
			}
			
			int k = 0;
			while (k < vL.size()) {
				if (k==0) addRiga(" Quadri dichiarati : "+ vL.elementAt(k).toString()+"\n" ,modo);
				else addRiga("                     "+ vL.elementAt(k).toString()+"\n",modo);
				k++;
			}
		}	

		// A non-empty DATI_CONT vector is required for the receipt to be printed. An empty one
		// skips everything below and falls through to the error receipt at the end.
		Vector ERR = DR.getDatoVettore("DATI_CONT"); 
		if (ERR.size() != 0) {
			int k = 0;
			while (( k < ERR.size() )) {
				if (k==0) {
				     addRiga((String)ERR.elementAt(k),modo);
				}else {
				     addRiga("\n"+(String)ERR.elementAt(k),modo);
				}
				k++;
			}
	        addRiga(riga,modo);
			
			Vector impContabili = DR.getDatoVettore("IRREG"); 
			
			// A first IRREG line of "ERRORE" aborts: modo 1 returns empty text, other modi the
			// error receipt, and the receipt counts as erroneous.
			if (impContabili.size() > 0) {
				
				String irregolarita = (String)impContabili.elementAt(0);
				if (irregolarita.trim().equals("ERRORE")) {
			        if (modo==1) scarto = "";
			        else scarto = getTestoRicevutaErrata(recQ);			        				
					cont.increaseRicevuteErrate();
					return scarto;
				}
				addRiga("~S"+rigaIrregolaritaCon,modo);
				k = 0;
				while (( k < impContabili.size() )) {
			        addRiga(((String)impContabili.elementAt(k)).trim()+"\n",modo);
					k++;
				}
			
		        // Uses the counting form of addRiga, so ctrRighe gains the two newlines of the
		        // separator.
		        addRiga(riga);
			}
			
			// ELI receipts have no warnings section.
			if ( !recQ.substring(27,30).equals("ELI") ) {
				String segnalazioni = "";
				addRiga("~S"+rigaSegnalazioni,modo);
				
				Vector righeSegnal = DR.getDatoVettore("SEGNAL"); 
				String tsDichDoppia = "";
				
				if (righeSegnal.size() != 0) {
					k = 0;
					while (( k < righeSegnal.size() )) {
						if (k==0) {
							segnalazioni = segnalazioni + (String)righeSegnal.elementAt(k);
						}else {
							segnalazioni = segnalazioni + "\n" + (String)righeSegnal.elementAt(k);
						}
						k++;
					}
				}	

				if (!segnalazioni.trim().equals("")) {
					// getSegnalazioni is called here in modo 1 only to test for non-blank output,
					// and it also sets aster. When it has content, the list is preceded by a
					// newline and a ~S marker.
					if (!this.getSegnalazioni(recQ,1).trim().equals("")) scartoM = scartoM + "\n";
					if (!this.getSegnalazioni(recQ,1).trim().equals("")) tsDichDoppia = "~S";
					
			        addRiga(scartoM+tsDichDoppia+segnalazioni,modo);
				}
				
				// An empty warnings list prints a fixed sentence instead.
				if (segnalazioni.trim().equals(""))
			        addRiga("\n Non risultano segnalazioni.",modo);
		        addRiga(riga);
			}
			
			String invioDa = "";
			String tipoNote = "";
			if ( !recQ.substring(117,133).trim().equals("") ) tipoNote = recQ.substring(117,133).trim();
			String tabTS = rigaNoteTecniche;
			tabTS = tabTS + " Attestazione ai sensi dell'art.9, comma 4, del decreto dirigenziale del 31/7/1998\n e successive modificazioni.\n\n";
			// '1' at position 555 adds the partial-data notice.
			if (recQ.substring(555,556).equals("1")) tabTS = tabTS+ " I dati ricevuti sono parziali. L'Agenzia delle Entrate si riserva di eseguire\n i controlli, compresi quelli di tipo contabile, all'atto dell'avvenuta\n trasmissione della dichiarazione completa.\n\n";
		    
			String cfNote = DR.getDato("NOTE_CF");		
			String denomNote = DR.getDato("NOTE_DENOM");				
			DR.getDato("NOTE_PROG");				
			tipoNote = DR.getDato("NOTE_TIPO");				

			// The "Invio effettuato da" block appears when NOTE_TIPO is F30 or a note code exists.
			// With a blank note code, YA keeps the responsible party's label, and denomNote is
			// printed as fetched.
			if (tipoNote.equals("F30") || !cfNote.trim().equals("")) invioDa = " Invio effettuato da : ";
			
			String jSS = contDenomRes;
			String YA = "";
			// The responsible party's name follows the usual rule: a 16-character code gives the
			// first 24 characters plus the rest, otherwise the name is trimmed. Without a name, YA
			// stays empty.
			if (!jSS.equals("")) {		
				if ( contCodRes.trim().length()== 16 ) {
					YA = "  cognome e nome : ";
					jSS = jSS.substring(0,24).trim()+" "+jSS.substring(24).trim();
				}else {
					YA = "  denominazione  : ";
					jSS = jSS.trim();
				}				
				jSS = controllaStringa(jSS); 
			}
			
			tabTS += " Responsabile della trasmissione:\n   "+YA+jSS+"\n";
			tabTS += "     codice fiscale : "+contCodRes+"\n\n";
			if (!cfNote.trim().equals("")) {		
				if ( cfNote.trim().length()== 16 ) {
					YA = "  cognome e nome : ";
					denomNote = denomNote.substring(0,24).trim()+" "+denomNote.substring(24).trim();
				}else {
					YA = "  denominazione  : ";
					denomNote = denomNote.trim();
				}				
				denomNote = controllaStringa(denomNote);
			}
			
			if (!invioDa.equals("")) {
				tabTS += invioDa+"\n";
				tabTS += "   "+YA+denomNote+"\n";
				tabTS += "     codice fiscale : "+cfNote+"\n\n";		
			}
				
			// The service-centre and bank-data lines are optional and print only when non-blank.
			String idUfficio = DR.getDato("CENTRO_SERVIZIO");
			if (!idUfficio.trim().equals("")) {
				tabTS += idUfficio+"\n\n";			
			}
						
			String datiBanca = DR.getDato("DATI_BANCA");
			if (!datiBanca.trim().equals("")) {
				tabTS += datiBanca+"\n\n";			
			}		
				
			String dr = DR.getDato("NOTE_DATA_RICEV"); 		
			String nf = DR.getDato("NOTE_NOME_FILE");				
			String id = DR.getDato("NOTE_ID");					
			tabTS += " Ricevuta prodotta il "+ dr;		
							
			if (!nf.equals("")) {
				tabTS += "\n "+"Nome del file: "+ nf;
			}

			if (!id.equals("")) {
				tabTS += "\n "+"Identificativo della dichiarazione attribuito dall'utente: "+ id;
			}
				
			// ELI omits the version line.
			if (!recQ.substring(27,30).equals("ELI")) {
				tabTS += "\n "+DR.getDato("NOTE_VERSIONE_DIC")+": "+ DR.getDato("NOTE_VERSIONE");
			}

			// The receipt check code is added only for 'R' records longer than 2000 characters.
			if ( recQ.substring(17,18).equals("R") && recQ.length() > 2000) {				
				String codRic = DR.getDato("HASH_RICEVUTA");					
				tabTS += "\n\n"+" Codice di riscontro della ricevuta: "+ codRic;				 
			}
	        // The notes block is wrapped in ~S markers, and the receipt is counted as printed
	        // before any file step.
	        addRiga("~S"+tabTS+"\n~S",modo);
			cont.increaseRicevuteStampate();
			// Front and detail are joined by a "\n@#\n" line only when both are shown; with both
			// options off, ris stays empty.
			if (mostraFront) ris = risultatoTs.toString();
			if (mostraDett) {
				if (mostraFront) ris = ris+"\n@#\n";
				ris = ris+TestoRiga.toString();

			}

			// If anything in this block throws, the exception is discarded and ris is returned as
			// it stood at that point.
			try {
				// For any modo other than 1, the text is written to fileNamePrint and the file
				// goes with the header vectors to SectionSeparator. Its exec result replaces ris,
				// and then the file is deleted.
				if (modo != 1) {
	                BufferedWriter b = new BufferedWriter( new FileWriter(fileNamePrint) );
		            b.write(ris);
	                b.close() ;
	                SectionSeparator ss = new SectionSeparator (fileNamePrint, daPagH2, subHeader, false);
	                if (modo == 3)
	                    ss.setFormatoPDF(true);
	                else
	                    ss.setFormatoPDF(false);
	                ris = ss.exec();						
	                File f = new File(fileNamePrint);
	                f.delete();
	                // Leaves subHeader holding two nulls, which is what getSubHeader returns until
	                // the next getTesto.
	                subHeader = new Vector();
	                subHeader.addElement(null);
	                subHeader.addElement(null);
				}
			} catch(Throwable th){
			}
			return ris;
 		}

	    // Reached only when DATI_CONT is empty.
	    if (modo==1) scarto = "";
	    else scarto = getTestoRicevutaErrata(recQ);		    
		cont.increaseRicevuteErrate();
		return scarto;
	}
	
//	METODO		getTesto730
/**
	@param recQ, stringa con il record della dichiarazione
	@param contCodRes, codice fiscale del responsabile della trasmissione                    
	@returns     stringa contenente il riepilogo anagrafico di una dichiarazione modello 730
*/

	public String getTesto730(String recQ, String contCodRes) {
		StringBuffer risultato=new StringBuffer();
		 
		String riga="\n --------------------------------------------------------------------------------------\n";
		String W="                             ";
		String sRet = "";

		String K5 = " ~2DATI DEL CONIUGE~1            ";
		String K6 = " ~2DATI DEL RAPPRESENTANTE O~1   ";
		String K7 = " ~2TUTORE~1                      ";
		String K8 = " ~2FIRMA DELLA DICHIARAZIONE~1   ";
		String K9 = " ~2PRESENTAZIONE DELLA~1         ";
		String K10 = " ~2DICHIARAZIONE~1               ";
		String K11 = " ~2TIPO DI DICHIARAZIONE~1       ";

		
		String P = recQ.substring(0,17);
		String CT = "";
		String TR = "";
		String js = "";
		String jSS = "";
		// dati del coniuge
		if ( !recQ.substring(101,117).trim().equals("") && !recQ.substring(101,117).trim().equals("0000000000000000") && !recQ.substring(101,117).trim().equals("0") ) {
			// The spouse is used only when the code at 101–117 is not blank or zeros; the spouse
			// name is the 44 characters at 1933–1977.
			js = recQ.substring(101,117).trim();
			jSS = recQ.substring(1933,1977);
		}

		// dati del rappresentante
		if ( !recQ.substring(230,246).trim().equals("") && !recQ.substring(230,246).trim().equals("0000000000000000") && !recQ.substring(230,246).trim().equals("0") ) {
			// The representative's code is at 230–246 and the 60-character name at 306–366, under
			// the same blank-or-zero test.
			TR = recQ.substring(230,246).trim();
			CT = recQ.substring(306,366);  						
		}
		String TS = recQ.substring(32,38);

        risultato.append("~S"+getTestata(recQ));

		sRet = "NO";
		// The boxes at 1853, 1854 and 1855 print SI for '1', for the declarant, spouse and
		// representative in turn.
		if ( recQ.substring(1853,1854).trim().equals("1") ) {
			sRet = "SI";
		}
		risultato.append(getSezione1(recQ));
		risultato.append("\n");
		risultato.append(W +"Casella dichiarante: "+sRet);
		risultato.append(riga);

		sRet = "NO";
		if ( recQ.substring(1854,1855).trim().equals("1") ) {
			sRet = "SI";
		}
		String YA = "Cognome e nome : ";
		String jCF = "---";
		String jDen = "---";
		// Spouse details show only when both code and name are present; otherwise both print as
		// "---" under 'Cognome e nome'.
		if (!js.trim().equals("") && !jSS.trim().equals("")) {
			if (!js.trim().equals("")) jCF=js;
			if (!jSS.trim().equals("")) jDen=jSS;
			if ( js.trim().length() == 16 )	{
				if (!jSS.trim().equals("")) jDen=jSS.substring(0,24).trim()+" "+jSS.substring(24).trim();
				YA = "Cognome e nome : ";
			}
				
			if ( js.trim().length() != 16 )	{
				YA = "Denominazione  : ";
				if (!jSS.trim().equals("")) jDen=jSS.trim();
			}
		}else {
			YA = "Cognome e nome : ";
		}
		
		jDen = controllaStringa(jDen); 
		
		risultato.append(K5+YA+ jDen +"\n");
		risultato.append(W +"Codice fiscale : "+jCF+"\n");
		risultato.append(W +"Casella coniuge: "+sRet);
		risultato.append(riga);

		sRet = "NO";
		if ( recQ.substring(1855,1856).trim().equals("1") ) {
			sRet = "SI";
		}
		YA = "Cognome e nome : ";
		String rDen = "---";
		String rCF = "---";
		// Unlike the spouse, the representative is shown when either code or name is present, with
		// the missing one as "---".
		if (TR.trim().equals("") && CT.trim().equals("")) {
			YA = "Cognome e nome : ";
		}else {
			if (!TR.trim().equals("")) rCF=TR;
			if (!CT.trim().equals("")) rDen=CT;
			
			if ( TR.trim().length()== 16 ) {
				if (!CT.trim().equals("")) rDen = CT.substring(0,24).trim()+" "+CT.substring(24).trim();
				YA = "Cognome e nome : ";
			}
			
			if (TR.trim().length()!= 16 ) {
				YA = "Denominazione  : ";
				if (!CT.trim().equals("")) rDen = CT.trim();
			}				
		}
		
		rDen = controllaStringa(rDen); 
		
		risultato.append(K6 + YA + rDen + "\n");
		risultato.append(K7 + "Codice fiscale : "+ rCF +"\n");
		risultato.append(W +"Casella rappresentante: "+sRet);
		risultato.append(riga);

		risultato.append(getSezioneSostituto(recQ));
		risultato.append(riga);

		// The signature flags are at 391, 1977 and 1978, so recQ must be at least 1979 characters;
		// only '1' prints SI.
		if ( recQ.substring(391,392).equals("1") ) sRet = "SI";
		else  sRet="NO";
	
			YA="Firma del dichiarante: ";
			risultato.append(K8 + YA + sRet+"\n" );  

		if ( recQ.substring(1977,1978).equals("1") ) sRet = "SI";
		else  sRet="NO";
	
			YA="Firma del coniuge: ";
			
			risultato.append(W+ YA + sRet+"\n" );  

		if ( recQ.substring(1978,1979).equals("1") ) sRet = "SI";
		else  sRet="NO";
	
			YA="Firma del rappresentante o tutore: ";			
			risultato.append(W+ YA + sRet );  
		risultato.append(riga);

			String cfTrasm = "---";
			// A transmitter code that is blank or all zeros prints as "---".
			if (!contCodRes.trim().equals("") && !contCodRes.trim().equals("0000000000000000") && !contCodRes.trim().equals("0") ) cfTrasm = contCodRes;

			String PR = "~S"+K9 + "Codice fiscale del soggetto che ha trasmesso la \n"+
			                K10  + "dichiarazione: "+cfTrasm;
				
			risultato.append(PR);

		risultato.append(riga);
		sRet="NO";
		String sRet1="NO";
		String strT= "Dichiarazione integrativa  : ";
		String stCC = "Dichiarazione rettificativa: ";		
		// Integrativa comes from position 548 and rettificativa from 1856.
		if ( recQ.substring(548,549).trim().equals("1") ) {
			sRet="SI";
		}
		if ( recQ.substring(1856,1857).equals("1") ) {
			sRet1="SI";
		}
			risultato.append("~S"+K11 + strT+ sRet+"\n");
			risultato.append(W + stCC+ sRet1);

		risultato.append(riga);
			// The closing agency text is appended only for 'R' records, as in the other model
			// builders.
			if ( recQ.substring(17,18).equals("R") ) {
				risultato.append("~S"+getRigaFinale());
				
			}
			risultato.append("\n~S");
		return risultato.toString();
	}

//	METODO		getTesto770
/**
	@param recQ, stringa con il record della dichiarazione                    
	@returns     stringa contenente il riepilogo anagrafico di una dichiarazione modello 770
*/
	public String getTesto770(String recQ) {
		StringBuffer risultato=new StringBuffer();
		 
		// This separator has no leading newline, so getSezione1's output gets an explicit "\n"
		// first.
		String riga=" --------------------------------------------------------------------------------------\n";
		String W="                             ";

		String K6 = " ~2RAPPRESENTANTE FIRMATARIO~1   ";
		String K6b = " ~2DELLA DICHIARAZIONE~1         ";
		String K8 = " ~2FIRMA DELLA DICHIARAZIONE   Sezione   I - Quadri della dichiarazione~1";
		String K8bis = "~2Sezione  II - Trasmissione parziale~1";
		String K8terza = "~2Sezione III - Trasmissione differita~1";
		String K8quarta = "~2Sezione  IV - Firme~1";
		String K9 = " ~2PRESENTAZIONE DELLA~1         ";
		String K9b = " ~2DICHIARAZIONE~1               ";
		String K10 = " ~2TIPO DI DICHIARAZIONE~1       ";

 				
			risultato.append("~S"+getTestata(recQ));

			risultato.append(getSezione1(recQ)+"\n");

  		risultato.append(riga);
			// stampo EREDE
			Vector vett = new Vector();
					
			// EREDE needs at least three entries: after the representative label, after its second
			// line, and at the plain indent.
			vett = DR.getDatoVettore("EREDE");

					risultato.append(K6+(String)vett.elementAt(0)+"\n");
					risultato.append(K6b+(String)vett.elementAt(1)+"\n");
					risultato.append(W+(String)vett.elementAt(2)+"\n");

     	risultato.append(riga);
     	risultato.append(K8+"\n");

				Vector tabTS = new Vector();		
				
		 		// The checked boxes from QUADRI_D wrap at 37 characters, continuation lines get
		 		// three extra spaces, and an empty value prints "---".
		 		String quadri = DR.getDato("QUADRI_D"); 		

				int k = 0;
				int lungRiga = 37;
				
					tabTS.removeAllElements();
					if (!quadri.equals("")) {
						if ( quadri.trim().length() > lungRiga ) {
							tabTS = contaCaratteri(quadri.trim(),lungRiga);
						}else {
							tabTS.addElement(quadri);
						}
					}else {
						tabTS.addElement("---");
					}
					
					while (k < tabTS.size()) {
						if (k==0) risultato.append(W + "Caselle barrate : "+ tabTS.elementAt(k).toString()+"\n" );
						else risultato.append(W + "   "+ tabTS.elementAt(k).toString()+"\n");
						k = k + 1;
					}

			risultato.append(W + K8bis +"\n");
				
				// Section II uses QUADRI_T_770 with the same wrapping.
				quadri = DR.getDato("QUADRI_T_770"); 		
			
	  			k = 0;
					tabTS.removeAllElements();
					if (!quadri.equals("")) {
						if ( quadri.trim().length() > lungRiga ) {
							tabTS = contaCaratteri( quadri.trim(), lungRiga );
						}else {
							tabTS.addElement(quadri);
						}
					}else {
						tabTS.addElement("---");
					}
					
					while (k < tabTS.size()) {
						if (k==0) risultato.append(W + "Caselle barrate : "+ tabTS.elementAt(k).toString()+"\n" );
						else risultato.append(W + "   "+ tabTS.elementAt(k).toString()+"\n");
						k = k + 1;
					}
			risultato.append(W + K8terza +"\n");
		 	quadri = DR.getDato("QUADRO_SO"); 		
			risultato.append(W + quadri +"\n");
			
			risultato.append(W + K8quarta +"\n");
			// FIRMA needs at least three entries, all at the plain indent.
			vett = DR.getDatoVettore("FIRMA");

					risultato.append(W+(String)vett.elementAt(0)+"\n");
					risultato.append(W+(String)vett.elementAt(1)+"\n");
					risultato.append(W+(String)vett.elementAt(2)+"\n");
		risultato.append(riga);
					vett = DR.getDatoVettore("PRESENTAZIONE");

	 				// PRESENTAZIONE needs three entries; any after the third each go on their own
	 				// indented line.
	 				risultato.append("~S"+K9+(String)vett.elementAt(0)+"\n");
	 				risultato.append(K9b+(String)vett.elementAt(1)+"\n");
	 				risultato.append(W+(String)vett.elementAt(2)+"\n");
	 				
	 				k = 3;
	 				while (k < vett.size()) {
	 					risultato.append(W+ (String)vett.elementAt(k) +"\n");
	 					k = k+1;
	 				}
	  			
	 	    risultato.append(riga);
	 	    
		 	    risultato.append("~S"+getVisto(recQ));
		    risultato.append(riga);	 	    
		    
		    // TIPO_DICH needs at least three entries.
		    vett = DR.getDatoVettore("TIPO_DICH");
		    
		    risultato.append("~S");
		    risultato.append(K10+(String)vett.elementAt(0)+"\n");
		    risultato.append(W+(String)vett.elementAt(1)+"\n");
		    risultato.append(W+(String)vett.elementAt(2)+"\n");

		risultato.append(riga);
		if ( recQ.substring(17,18).equals("R") ) {
 			risultato.append("~S"+getRigaFinale());
 		}
		risultato.append("\n~S");
		return risultato.toString();
	}
	
//	METODO		getTestoELI
/**
	@param recQ, stringa con il record della dichiarazione                    
	@returns     stringa contenente il riepilogo anagrafico di una dichiarazione modello ELI
*/
	public String getTestoELI(String recQ) {
		StringBuffer risultato=new StringBuffer();
		 
		String riga=" --------------------------------------------------------------------------------------\n";
		String W="                             ";

		String K6 = " ~2RAPPRESENTANTE FIRMATARIO~1   ";
		String K6b = " ~2DELLA DICHIARAZIONE~1         ";
		String K8 = " ~2FIRMA DELLA DICHIARAZIONE   Quadri della dichiarazione~1";
		String K8quarta = "~2Firme~1";
		String K9 = " ~2PRESENTAZIONE DELLA~1         ";
		String K9b = " ~2DICHIARAZIONE~1               ";
		String K10 = " ~2TIPO DI DICHIARAZIONE~1       ";

 				
			risultato.append("~S"+getTestata(recQ));

			risultato.append(getSezione1(recQ)+"\n");

  		risultato.append(riga);
			// stampo EREDE
			Vector vett = new Vector();
					
			vett = DR.getDatoVettore("EREDE");

					risultato.append(K6+(String)vett.elementAt(0)+"\n");
					risultato.append(K6b+(String)vett.elementAt(1)+"\n");
					risultato.append(W+(String)vett.elementAt(2)+"\n");

     	risultato.append(riga);
     	risultato.append(K8+"\n");

				Vector tabTS = new Vector();		
				
		 		String quadri = DR.getDato("QUADRI_D"); 		

				int k = 0;
				int lungRiga = 37;
				
					tabTS.removeAllElements();
					if (!quadri.equals("")) {
						if ( quadri.trim().length() > lungRiga ) {
							tabTS = contaCaratteri(quadri.trim(),lungRiga);
						}else {
							tabTS.addElement(quadri);
						}
					}else {
						tabTS.addElement("---");
					}
					
					while (k < tabTS.size()) {
						if (k==0) risultato.append(W + "Caselle barrate : "+ tabTS.elementAt(k).toString()+"\n" );
						else risultato.append(W + "   "+ tabTS.elementAt(k).toString()+"\n");
						k = k + 1;
					}

			risultato.append(W + K8quarta +"\n");
			vett = DR.getDatoVettore("FIRMA");

					risultato.append(W+(String)vett.elementAt(0)+"\n");
					risultato.append(W+(String)vett.elementAt(1)+"\n");
					risultato.append(W+(String)vett.elementAt(2)+"\n");
		risultato.append(riga);
					vett = DR.getDatoVettore("PRESENTAZIONE");

	 				risultato.append("~S"+K9+(String)vett.elementAt(0)+"\n");
	 				risultato.append(K9b+(String)vett.elementAt(1)+"\n");
	 				risultato.append(W+(String)vett.elementAt(2)+"\n");
	 				
	 				k = 3;
	 				while (k < vett.size()) {
	 					risultato.append(W+ (String)vett.elementAt(k) +"\n");
	 					k = k+1;
	 				}
	  			
	 	    risultato.append(riga);
	 	    
		    String eli1 = ""; 
		    
		    // '1' at 552 gives Euro and '1' at 553 gives migliaia di lire; the second wins if both
		    // are set, and with neither the label has no text.
		    if (recQ.substring(552,553).equals("1")) eli1 = "importi espressi in Euro";
		    if (recQ.substring(553,554).equals("1")) eli1 = "importi espressi in migliaia di lire";
		    
		    vett = DR.getDatoVettore("TIPO_DICH");
		    risultato.append("~S");
		    risultato.append(K10+eli1+"\n");
		    
		risultato.append(riga);
		risultato.append("\n~S");
		return risultato.toString();
	}	

//	METODO		getTestoIva
	/**
		@param recQ, stringa con il record della dichiarazione                    
		@returns     stringa contenente il riepilogo anagrafico di una dichiarazione modello IVA
	*/	
	public String getTestoIva(String recQ){
		StringBuffer risultato=new StringBuffer();
		 
		String riga=" --------------------------------------------------------------------------------------\n";
		String W="                             ";
		String K4 = " ~2EREDE, RAPPRESENTANTE,~1      ";
		String K4b = " ~2CURATORE FALLIMENTARE, ETC.~1 ";
		String K8 = " ~2FIRMA DELLA DICHIARAZIONE~1   ";
		String K9 = " ~2PRESENTAZIONE DELLA~1         ";
		String K10 = " ~2DICHIARAZIONE~1               ";
		String K12 = " ~2PERIODO DI IMPOSTA~1          ";
		String K11 = " ~2TIPO DI DICHIARAZIONE~1       ";
		
		String CT = "";
				
			risultato.append("~S"+getTestata(recQ));

			risultato.append(getSezione1(recQ));

			risultato.append("\n");
		
			// The VAT number line prints only when CONTR_PIVA is not blank.
			CT = DR.getDato("CONTR_PIVA");		
			if (!CT.trim().equals("")) risultato.append(W + "Partita IVA    : "+CT+"\n");

		risultato.append(riga);
		Vector vett = new Vector();					
		// Plain IVA prints a seven-entry EREDE block; IVP and other IV codes skip it.
		if ( recQ.substring(27,30).equals("IVA") ) {
			vett = DR.getDatoVettore("EREDE");

			risultato.append(K4+(String)vett.elementAt(0)+"\n");
			risultato.append(K4b+(String)vett.elementAt(1)+"\n");
			risultato.append(W+(String)vett.elementAt(2)+"\n");
			risultato.append(W+(String)vett.elementAt(3)+"\n");
			risultato.append(W+(String)vett.elementAt(4)+"\n");
			risultato.append(W+(String)vett.elementAt(5)+"\n");
			risultato.append(W+(String)vett.elementAt(6)+"\n");
     		risultato.append(riga);
  		}
		vett = DR.getDatoVettore("FIRMA");
		
		// Plain IVA prints one FIRMA entry; other IV codes print three.
		if ( recQ.substring(27,30).equals("IVA") ) {
			risultato.append(K8+(String)vett.elementAt(0)+"\n");
		}else {
			risultato.append(K8+(String)vett.elementAt(0)+"\n");
			risultato.append(W+(String)vett.elementAt(1)+"\n");
			risultato.append(W+(String)vett.elementAt(2)+"\n");
		}
		risultato.append(riga);
		vett = DR.getDatoVettore("PRESENTAZIONE");
		risultato.append("~S"+K9+(String)vett.elementAt(0)+"\n");
		risultato.append(K10+(String)vett.elementAt(1)+"\n");
		risultato.append(W+(String)vett.elementAt(2)+"\n");

		int k = 3;
		while (k < vett.size()) {
			risultato.append(W+ (String)vett.elementAt(k) +"\n");
			k = k+1;
		}
  			
        risultato.append(riga);
	    risultato.append("~S"+getVisto(recQ));
	    risultato.append(riga);
	    
	    // The tax certification block is printed only for plain IVA.
	    if ( recQ.substring(27,30).equals("IVA") ) {
	    	risultato.append("~S"+getCertifTributaria(recQ));

	    	risultato.append(riga);
		}				

     	vett = DR.getDatoVettore("TIPO_DICH"); 

		// IVP adds the period line and four TIPO_DICH entries; other IV codes print two.
		if ( recQ.substring(27,30).equals("IVP") ) {
			String pi = DR.getDato("PERIMP");		     	

			risultato.append("~S"+K12+pi);
			risultato.append("\n\n");
			risultato.append("~S"+K11+(String)vett.elementAt(0)+"\n");
			risultato.append(W+(String)vett.elementAt(1)+"\n");
			risultato.append(W+(String)vett.elementAt(2)+"\n");
			risultato.append(W+(String)vett.elementAt(3)+"\n");

         } else { 
			risultato.append("~S"+K11+(String)vett.elementAt(0)+"\n");
			risultato.append(W+(String)vett.elementAt(1)+"\n");
		}
   
		risultato.append(riga);
		if ( recQ.substring(17,18).equals("R") ) {
 			risultato.append("~S"+getRigaFinale());
 		}
		risultato.append("\n~S");
		return risultato.toString();
	}
	
//	METODO		getTestoRicevutaErrata
	/**
		@param recQ, stringa con il record della dichiarazione                    
		@returns     stringa contenente la segnalazione di una ricevuta in errore.
	*/
	private String getTestoRicevutaErrata(String recQ) {
		
		// P is the first 17 characters and R the six at 32–38; both are quoted as the protocol in
		// the notice.
		String P = recQ.substring(0,17);
		String R = recQ.substring(32,38);
		String nominativo = "";
		nominativo = recQ.substring(38,54).trim();
		String D = recQ.substring(246,306);
		String K5 = "";
		
		// D is a 60-character slice, so this test always passes and one of the two labels is set.
		if ( !D.equals("") ) {		
			
			if ( nominativo.trim().length() == 16 ) {
				K5 = "  cognome e nome : ";
				D = D.substring(0,24).trim()+" "+D.substring(24).trim();
			}else {
				K5 = "  denominazione  : ";
				D = D.trim();
			}				
		}
		
		D = controllaStringa(D); 
		
		String T = "";
		String Y = "";
		
			// 'R' records quote P and R as the acquisition protocol; other kinds quote only P as
			// the sending protocol of a discarded file. The model text is the five characters at
			// 27–32.
			if (recQ.substring(17,18).trim().equals("R")) 
				Y = "\n                              ATTENZIONE !\n\n La ricevuta relativa alla dichiarazione modello " + recQ.substring(27,32) + " acquisita con protocollo\n "
				+ P + " - " + R + " di : ";
			else 
				Y = "\n                              ATTENZIONE !\n\n La ricevuta relativa alla dichiarazione modello " + recQ.substring(27,32) + " scartata con protocollo\n dell'invio "
				+ P + " di : ";
			
			T = T+ "\n"+Y+"\n\n";
			T = T+ "   codice fiscale : "+nominativo+"\n";
			
			T = T+ " "+K5+D+"\n\n";
			// The same closing text is produced on both paths of getTesto that call this method.
			T = T+ " non pu\u00f2 essere prodotta  in  quanto la versione dell'applicazione utilizzata  non  e'\n l'ultima disponibile. E' necessario effettuare l'aggiornamento del software relativo\n all'applicazione  \"Servizio telematico\".";

		return T;
	}

	public String getTestoUNI(String recQ) {
		StringBuffer risultato=new StringBuffer();
		 
		String riga=" --------------------------------------------------------------------------------------\n";
		String W="                             ";

		String K6 = " ~2RAPPRESENTANTE FIRMATARIO~1   ";
		String K6b = " ~2DELLA DICHIARAZIONE~1         ";
		String K6c = " ~2                   ~1         ";
		// UNI uses three heir label lines and UNR two; other U models keep the representative
		// labels.
		if (recQ.substring(27,30).equals("UNI")) {
			K6 = " ~2EREDE, CURATORE~1             ";
			K6b = " ~2FALLIMENTARE  O~1             ";
			K6c = " ~2DELL'EREDITA', ETC.~1         ";
		}
		// UNR prints only the heir's name and code, as in 2000.
		if (recQ.substring(27,30).equals("UNR")) {
			K6 = " ~2EREDE~1                       ";
			K6b = " ~2     ~1                       ";
		}
		
		String K8 = " ~2FIRMA DELLA DICHIARAZIONE~1   ";
		String K9 = " ~2PRESENTAZIONE DELLA         ~1";
		String K9b = " ~2DICHIARAZIONE~1               ";
		String K10 = " ~2TIPO DI DICHIARAZIONE~1       ";

 				
			risultato.append("~S"+getTestata(recQ));

			risultato.append(getSezione1(recQ)+"\n");
			String PIiva = DR.getDato("CONTR_PIVA");
			if (!PIiva.trim().equals("")) risultato.append(W + "Partita IVA    : "+PIiva+"\n");
			risultato.append(riga);

			// stampo EREDE
			Vector vett = new Vector();
					
			vett = DR.getDatoVettore("EREDE");

					risultato.append(K6+(String)vett.elementAt(0)+"\n");
					risultato.append(K6b+(String)vett.elementAt(1)+"\n");
					// Entries 2 and 3 print only when EREDE has more than two entries, and UNI
					// additionally needs entries 4 and 5.
					if (vett.size() > 2) {
					risultato.append(K6c+(String)vett.elementAt(2)+"\n");
					risultato.append(W+(String)vett.elementAt(3)+"\n");
					}
	   	        	 
					if (recQ.substring(27,30).equals("UNI")) {
						risultato.append(W+(String)vett.elementAt(4)+"\n");
						risultato.append(W+(String)vett.elementAt(5)+"\n");
			 				}					
	 				
     	risultato.append(riga);
		String quadriE = DR.getDato("QUADRI_D"); 
		String quadriE770 = DR.getDato("QUADRI_D_770");

		Vector tabTS = new Vector();
		String elencoQuadri = "";

		int k = 0;
		int lungRiga = 37;

			// QUADRI_D and QUADRI_D_770 are joined by a space. If both are blank, the trimmed
			// result is empty and "---" prints; the first line carries the signature label.
			elencoQuadri = quadriE.trim() +" "+ quadriE770.trim();

			tabTS.removeAllElements();
			if (!elencoQuadri.trim().equals("")) {
				if ( elencoQuadri.trim().length() > lungRiga ) {
					tabTS = contaCaratteri(elencoQuadri.trim(),lungRiga);
				}else {
					tabTS.addElement(elencoQuadri);
				}
			}else {
				tabTS.addElement("---");
			}
			while (k < tabTS.size()) {
				if (k==0) risultato.append(K8+ "Caselle barrate : " + tabTS.elementAt(k).toString() + "\n" );
				else risultato.append(W + "                  " + tabTS.elementAt(k).toString()+"\n");
				k = k + 1;
			}
	
				// Only the first FIRMA entry is printed.
				vett = DR.getDatoVettore("FIRMA");
					risultato.append(W+(String)vett.elementAt(0)+"\n");
					risultato.append(riga);
							vett = DR.getDatoVettore("PRESENTAZIONE");

			 				risultato.append("~S"+K9+(String)vett.elementAt(0)+"\n");
			 				risultato.append(K9b+(String)vett.elementAt(1)+"\n");
			 				risultato.append(W+(String)vett.elementAt(2)+"\n");
			 				
			 				k = 3;
			 				while (k < vett.size()) {
			 					risultato.append(W+ (String)vett.elementAt(k) +"\n");
			 					k = k+1;
			 				}
			  			
			 	    risultato.append(riga);

		risultato.append("~S"+getVisto(recQ));
		
		risultato.append(riga);	 	    

		// Unlike getTestoIva, every U model prints the tax certification block.
		risultato.append("~S"+getCertifTributaria(recQ));
		risultato.append(riga);	 	    

		    // TIPO_DICH must hold six entries here.
		    vett = DR.getDatoVettore("TIPO_DICH");
		    
		    risultato.append("~S");
		    risultato.append(K10+(String)vett.elementAt(0)+"\n");
		    risultato.append(W+(String)vett.elementAt(1)+"\n");
		    risultato.append(W+(String)vett.elementAt(2)+"\n");
		    risultato.append(W+(String)vett.elementAt(3)+"\n");
		    risultato.append(W+(String)vett.elementAt(4)+"\n");
		    risultato.append(W+(String)vett.elementAt(5)+"\n");

		risultato.append(riga);
		if ( recQ.substring(17,18).equals("R") ) {
 			risultato.append("~S"+getRigaFinale());
 		}
		risultato.append("\n~S");
		return risultato.toString();
	}	
    public String getVersioneRicevutaFile(){
        // The static value from the last controllaVersione call on a P or Z record, made by any
        // instance.
        return versioneFile;
    }
	  
	 /**
	  * Restituisce la sezione del visto di conformita'
	  */
     private String getVisto(String recQ) {
       
     	StringBuffer risultato=new StringBuffer();
     	
     	String K8 = " ~2VISTO DI CONFORMITA'~1        ";
     	String W="                             ";
     	Vector vett = new Vector();
     	
     	// Needs four VISTO entries: the first after the title, the rest at the 29-space indent.
     	vett = DR.getDatoVettore("VISTO");
     	
				risultato.append(K8+(String)vett.elementAt(0)+"\n");
				risultato.append(W+(String)vett.elementAt(1)+"\n");
				risultato.append(W+(String)vett.elementAt(2)+"\n");
				risultato.append(W+(String)vett.elementAt(3)+"\n");
  	
     	return risultato.toString();
     }	  

	  /**
	  * Restituisce le opzioni di stampa
	  */
	 public Vector getVOpzioni() {return VOpzioni;}

	 private String quadriUni(String uniQ, String uni770Q) {
		 
		 String s = "";
		 String quadriE = ""; 		

		 int len = 64;

			Vector tabTS = new Vector();		
		 
			tabTS.removeAllElements();

					if (!quadriE.equals("")) {
						if (quadriE.trim().length() > len) {
							Vector fv = contaCaratteri(quadriE.trim(),len);
							tabTS=fv;
						}else{
							tabTS.addElement(quadriE);
						}
					}else{
						tabTS.addElement("non esistono quadri compilati");
					}
					
					int kE = 0;
					
					while (kE < tabTS.size()) {
						if (kE==0) {
							s = s + " Quadri compilati  : "+ tabTS.elementAt(kE).toString()+"\n";
						}else {
							s = s + "                     "+ tabTS.elementAt(kE).toString()+"\n";
						}
						kE++;
					}
		 return s;
	 }


	/**
	 * Aggiunge l'intestazione delle pagine successive
	 */
	private void setSubHeader(String recR) {
		
		String i1="";
		String riga="\n --------------------------------------------------------------------------------------\n";
		
		// Follow-on page header: the heading, an indented "(segue)" line, the first section and a
		// separator.
		i1 = getTestata(recR) + "\n                                     (segue)\n";
		i1 = i1 +  getSezione1(recR) +riga;
		
		// Appends to the static vectors that getTesto resets, keeping subHeader and daPagH2 the
		// same length.
		subHeader.addElement(i1);
		daPagH2.addElement(new Integer(2));
		
		subHeader2 = i1;
		
		return ;
	}
	
	/**
	 * Aggiunge l'intestazione delle pagine successive del frontespizio
	 */
	private void setSubHeaderFrontespizio(String recR) {
		
		String i1="";
	
		// getTestata already ends with a newline, so "(segue frontespizio)" follows directly.
		// getTesto adds this header before the one from setSubHeader.
		i1 = getTestata(recR) + "                            (segue frontespizio)\n";
		i1 = i1 +  getSezione1(recR) +"\n --------------------------------------------------------------------------------------\n";
		
		subHeader.addElement(i1);
		daPagH2.addElement(new Integer(2));
		
		return ;
	}
	
    /**
     * Imposta la testata generale e il modello in base al tipo di dichiarazione.
     * @param recR 
     */
	public void setTestataGenerale(String recR) {
		testataGenerale = "";
		String mod = "";
		modello = "";
		String annoMod = "";
		String rigaMod = " ~2AGENZIA DELLE ENTRATE                            ";
        String tipoModelloRecord = recR.substring( 27, 30 ) ;
	
		// Prefixes are tested in order and the first match wins. The UNICO variants share the
		// model text and differ in annoMod. An unmatched code leaves both empty, so modello
		// becomes just two spaces.
		if (tipoModelloRecord.startsWith("770"))
			mod= "                       770 2001";
		//Emersione di lavoro irregolare
		else if (tipoModelloRecord.startsWith("ELI")) 
			mod= "    Emersione lavoro irregolare";
		else if (tipoModelloRecord.startsWith("IVA"))  
			mod= "                       IVA 2001";
		else if (tipoModelloRecord.startsWith("IVP"))  
			mod= "             IVA Periodica 2001";
		else if (tipoModelloRecord.startsWith("730"))	
			mod= "                       730 2001";
		else if (tipoModelloRecord.startsWith("SC"))	
			mod= "   Scelte dell'8 per mille 2001";
		else if (tipoModelloRecord.startsWith("U50"))
		{
			mod= "                     UNICO 2001";
			annoMod = "            SOCIETA' DI PERSONE";
		}
		else if (tipoModelloRecord.startsWith("U60"))
		{
			mod= "                     UNICO 2001";
			annoMod = "           SOCIETA' DI CAPITALI";
		}
		else if (tipoModelloRecord.startsWith("UNI"))
		{
			mod= "                     UNICO 2001";
			annoMod = "                PERSONE FISICHE";
		}
		else if (tipoModelloRecord.startsWith("UNR"))
		{
			mod= "                     UNICO 2001";
			annoMod = "  PERSONE FISICHE NON RESIDENTI";
		}
		else if (tipoModelloRecord.startsWith("U61"))
		{
			mod= "                     UNICO 2001";
			annoMod = "           ENTI NON COMMERCIALI";
		}
		testataGenerale = rigaMod + mod + "\n                                                 " + annoMod;
		// E.g. U60 gives "UNICO 2001  SOCIETA' DI CAPITALI"; for 770 annoMod is empty, so modello
		// ends with two spaces.
		modello = mod.trim() + "  " + annoMod.trim();

        // vTestataGenerale is static, so this replaces the heading seen by every instance.
        vTestataGenerale.removeAllElements();
        vTestataGenerale.addElement(new String (" AGENZIA DELLE ENTRATE                            " + mod));
        vTestataGenerale.addElement(new String ("                                                  "+annoMod));
		return ;
	}
	
	  /**
	  * Imposta le opzioni di stampa
	  */
	 public void setVOpzioni(Vector V) {VOpzioni = V;}

}
