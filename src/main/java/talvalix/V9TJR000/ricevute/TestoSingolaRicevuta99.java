/*
 * Builds the printable text of one filing receipt from two fixed-width records, a header record
 * and a receipt record, reading both only at absolute character offsets. getTesto is the entry
 * point: it copies fields out by substring and assembles the receipt paragraph by paragraph. It
 * uses the private helpers to format amounts, wrap long section lists and strip quotes and
 * brackets from names. Field codes in the receipt record are resolved through a LeggiCodici lookup
 * keyed by model, and an unknown code ends the build early with a warning or an empty string.
 * getDescrizioneElemento and getTestataLista give a one-line list row and its column header for
 * the same receipt record, while the ContatoriRicevute passed to getTesto is updated on each call.
 */
package talvalix.V9TJR000.ricevute;

import java.util.Vector;

/**
 * Holds no fields, so each method works only on its arguments and one instance can format any
 * number of receipts.
 */
public class TestoSingolaRicevuta99 {
public TestoSingolaRicevuta99() {
	super();
}
/**
 * Formats an amount right-aligned on 21 characters, with a dot every three digits
 * and the sign in front of the first digit; an empty amount gives a dashed placeholder.
 */
private String aggiustaImporti(String importo) {
	String cifre = "";
	String importoAllineato = "";
	String segno = " ";
	Long numero = new Long(0);
	// A blank or all-space amount skips formatting and yields 17 spaces and four dashes, the same
	// 21-character width as a formatted amount. The text after an optional leading minus is parsed
	// with new Long, so leading zeros are dropped and text that is not a number throws
	// NumberFormatException.
	if (importo.trim().length() != 0) {
		if (importo.trim().startsWith("-")) {
		  // Parsing only the part after the minus keeps the sign apart from the digits, so
		  // "-000123" becomes 123 with segno set to "-".
		  numero = new Long(importo.trim().substring(1));
		  segno = "-";
		} else numero = new Long(importo.trim());
		cifre = numero.toString();
		char[] importoAllineatoMatrice = new char[21];
		int conteggio = cifre.length();
		int i = 20;
		int y = 0;
		// Fills the 21 cells from the right: each digit goes one cell left of the previous one,
		// and after every third digit, when more digits remain, an extra cell is taken for a dot.
		// For "-1234567", 7, 6 and 5 land in cells 20-18 and a dot in 17. Then 4, 3 and 2 go in
		// 16-14, a dot in 13, 1 in 12 and the minus in 11, with spaces in 0-10, giving eleven
		// spaces then "-1.234.567".
		while (i >= 0) {
			if (conteggio > 0) {
				importoAllineatoMatrice[i] = cifre.substring(conteggio-1,conteggio).charAt(0);
				conteggio--;
				y++;
				// The conteggio > 0 test keeps a dot from being placed before the leftmost digit,
				// so "123" stays "123" and not ".123".
				if (y == 3 && conteggio > 0) {
					i--;
					importoAllineatoMatrice[i] = '.';
					y = 0;
				}
			} else {
				// The sign is written once, in the first free cell left of the digits, then
				// cleared so every remaining cell gets a space.
				if (segno.equals("-")) {
					importoAllineatoMatrice[i] = '-';
					segno = " ";
				} else importoAllineatoMatrice[i] = ' ';
			}
			i--;
		}
		importoAllineato = new String(importoAllineatoMatrice);
	} else importoAllineato = "                 ----";
	return importoAllineato;
}
/**
 * Wraps a long line at the last space: the first line holds up to 78 characters,
 * the following ones up to 68 and are indented.
 */
private String contaCaratteri(String daSpezzare) {
    String carattere = " ";
    String parteSpezzata = "";
    String testoSpezzato = "";
    int y = 0;
    // The first piece may use up to 78 characters; after the first cut the limit drops to 68, so
    // continuation lines, which get ten spaces of indent, also stay within 78 columns.
    int maxChar = 78;
    int spazio = 0;
    int i = 0;
    boolean trovato = false;
    while (daSpezzare.length() > maxChar) {
    	trovato = false;
    	i = 0;
        // i is always 0 here, so the search finds the last space within the first maxChar
        // characters of what is left.
        spazio = daSpezzare.substring(i,maxChar).lastIndexOf(carattere);
        // With no space to break at, the text is cut hard at maxChar and no character is dropped;
        // trovato marks this case so the cut point is not moved past a space.
        if (spazio == -1) {
        	spazio = maxChar;
        	trovato = true;
        }
        parteSpezzata = daSpezzare.substring(0,spazio);
        // When the cut is at a space, the space itself is skipped so the next line does not start
        // with it.
        if (!trovato) spazio++;
        i = spazio;
        daSpezzare = daSpezzare.substring(spazio);
        // Pieces after the first are preceded by a newline and ten spaces; the first piece has no
        // prefix because it continues the caller's current line.
        if (y > 0) testoSpezzato = testoSpezzato + "\n          ";
        testoSpezzato = testoSpezzato + parteSpezzata;
        y++;
        maxChar = 68;
    }
    // The tail that fits always goes on a new indented line. For a 100-character line whose last
    // space within the first 78 is at index 70, characters 0-69 form the first line and the 29
    // characters after the space form the indented second line. With input of 78 characters or
    // fewer the loop never runs and the result starts with the newline and indent, which is why
    // every caller in getTesto first checks length > 78.
    if (daSpezzare.length() > 0) testoSpezzato = testoSpezzato + "\n          " + daSpezzare;
    return testoSpezzato;
}
/**
 * Removes double quotes and round brackets from the name.
 */
private String controllaStringa(String nome) {
	  String nomeOriginale = "";
	  int i = 0;
	  int dim = nome.length();
	  // The three codes are the characters '"', '(' and ')'; every other character, spaces
	  // included, is copied in order, so ALFA "(SRL)" becomes ALFA SRL.
	  int doppiogreve = 34;
	  int apertura = 40;
	  int chiusura = 41;
	  char carattere;
	  nomeOriginale = "";
	  for (i = 0; i < dim; i++) {
		carattere = nome.charAt(i);
	  	if (carattere != doppiogreve && carattere != apertura && carattere != chiusura) nomeOriginale = nomeOriginale + nome.substring(i,i+1);
	  }
  	  return nomeOriginale;
}
/**
 * Returns one list row: two spaces, the 16-character code at 38-54 untrimmed, two spaces, the name
 * from 176-236 and a trailing space. The record must be at least 236 characters long or substring
 * throws. The 60-character name is split into a 24-character part and a 36-character part only
 * when the trimmed code has exactly 16 characters. Otherwise the whole name is just trimmed.
 */
public String getDescrizioneElemento(String riga99) {
	String nominativo = "";
	String nominativoApp = "";
	nominativoApp = riga99.substring(176,236);
	if (riga99.substring(38,54).trim().length()==16) {
		// natural person: surname (first 24 characters) and name
		nominativoApp = nominativoApp.substring(0,24).trim() + " " + nominativoApp.substring(24).trim();
	}
	nominativo = "  " + riga99.substring(38,54) + "  " + nominativoApp.trim() + " ";
	return nominativo;
}
/**
 * Column header for the rows from getDescrizioneElemento; the overload below ignores its argument
 * and returns the same text.
 */
public String getTestataLista() {
	return "   Codice Fiscale    Denominazione";
	}
public String getTestataLista(String codiceFiscaledenominazione) {
	return "   Codice Fiscale    Denominazione";
}
/**
 * Builds the text of a single receipt from the header record and the receipt record.
 */
public String getTesto(String record00, String record99, ContatoriRicevute contatori, Integer eseguiControllo) {
	// The receipt is built by concatenation in print order, so the sequence of blocks below is the
	// printed layout. Neither record is length-checked: the receipt record must reach offset 1099
	// and the header record offset 553, or substring throws StringIndexOutOfBoundsException.
	String ricevutaSingola = "";
	String ulteriori = "";
	String ulteriori1 = "";
	Integer errori = null;
	StringBuffer testata = new StringBuffer();
	// The selected counter is raised before any parsing, so a call that later throws or returns
	// early is still counted. Only a complete receipt reaches the printed counter at the end.
	contatori.increaseRicevuteSelezionate();
	String s_in_data = " In data ";
	String s_alle_ore = "  alle ore ";
	String s_si_comunica = "  il sistema informativo del Ministero";
	String s_delle_finanze_dip_entrate = " delle Finanze - Dipartimento delle Entrate   ha  acquisito  con  protocollo";
	String s_modello = " modello ";
	String s_suddetta_dichiarazione = " La suddetta dichiarazione e' stata ";
	String s_informa = " L'Amministrazione finanziaria  provveder\u00e0  ad  eseguire  sulla dichiarazione";
	String s_controlli = " presentata i controlli previsti dalla  normativa vigente.";
	String s_si_informa = " Copia della presente ricevuta puo' essere richiesta agli uffici delle entrate,";
	String s_uffici = " agli uffici delle imposte o agli uffici IVA.";
	String s_accolta = "";
	String s_provveder = "";
	String spunta = " ";
	String spunta_1 = " ";
	int posizione = 0;
	int i = 0;
	// Each header field is read at its own absolute offset, because posizione is reassigned before
	// every read, so the trailing additions never reach the next field. The date is stored as year
	// at 38, month at 42 and day at 44, and is printed day/month/year.
	posizione = 44; String giorno = record00.substring(posizione,posizione+2); posizione = posizione+2;
	posizione = 42; String mese = record00.substring(posizione,posizione+2); posizione = posizione+2;
	posizione = 38; String anno = record00.substring(posizione,posizione+4); posizione = posizione+4;
	String dataTrasm = giorno + "/" + mese + "/" + anno;
	posizione = 46; String ora = record00.substring(posizione,posizione+2); posizione = posizione+2;
	posizione = 48; String minuti = record00.substring(posizione,posizione+2); posizione = posizione+2;
	String oraTrasm = ora + ":" + minuti;
	posizione = 63; String codFiscaleDisp = record00.substring(posizione,posizione+16); posizione = posizione+16;
	posizione = 60; String tipoInvio = record00.substring(posizione,posizione+3); posizione = posizione+3;
	posizione = 82; String denominazioneDisp = record00.substring(posizione,posizione+60); posizione = posizione+60;
	posizione = 79; String forzamento = record00.substring(posizione,posizione+3); posizione = posizione+3;
	posizione = 145; String codFisPrContoDisp = record00.substring(posizione,posizione+16); posizione = posizione+16;
	posizione = 164; String denomPrContoDisp = record00.substring(posizione,posizione+60); posizione = posizione+60;
	posizione = 161; String ridottoPrContoDisp = record00.substring(posizione,posizione+3); posizione = posizione+3;
	posizione = 142; String codCaricaTrasm = record00.substring(posizione,posizione+3); posizione = posizione+3;
	posizione = 27;
	String modelloRicev = record00.substring(posizione,posizione+3); posizione = posizione+3;
	posizione = 30;
	String sessoRicev = record00.substring(posizione,posizione+2); posizione = posizione+2;
	// spunta_1 is the model label shown on the receipt. It starts as the three model characters, a
	// slash and the two characters at 30-32 of the header, and the checks below replace it for
	// specific models.
	spunta_1 = modelloRicev + "/" + sessoRicev;
	String etichetta = " - RAPPRESENTANTE";
	String etichetta_from_model = " ";
	// These tests are independent and run in order, so a later match overrides an earlier one.
	// etichetta_from_model heads the subject's block and etichetta heads the presented-by block.
	// The 730 test is case-sensitive, while UNI and IV compare in upper case. U50, U60, U61 and
	// 770 change only the subject heading, leaving etichetta as " - RAPPRESENTANTE".
	if (modelloRicev.startsWith("730")) {
		etichetta = " - DICHIARANTE";
		etichetta_from_model = " - CONTRIBUENTE";
	}
	if (modelloRicev.toUpperCase().startsWith("UNI")){
		etichetta = " - DICHIARANTE";
		etichetta_from_model = " - CONTRIBUENTE";
		spunta_1 = "Unico/" + sessoRicev + " Persone fisiche";
	}
	if (modelloRicev.toUpperCase().startsWith("IV")) {
		etichetta = " - DICHIARANTE";
		etichetta_from_model = " - CONTRIBUENTE";
		if (modelloRicev.startsWith("IVP")) spunta_1 = "IVA Periodica";
	}
	if (modelloRicev.equals("U50")) {
			etichetta_from_model = " - SOCIETA' O ASSOCIAZIONE";
			spunta_1 = "Unico/" + sessoRicev + " Societa' di persone\n ed equiparate";
	}
	if (modelloRicev.equals("770")) {
			etichetta_from_model = " - SOSTITUTO D'IMPOSTA";
	}
	if (modelloRicev.equals("U60")) {
			etichetta_from_model = " - SOCIETA' O ENTE";
			spunta_1 = "Unico/" + sessoRicev + " Societa' di capitali\n enti commerciali ed equiparati";
	}
	if (modelloRicev.equals("U61")) {
			etichetta_from_model = " - SOCIETA' O ENTE";
			spunta_1 = "Unico/" + sessoRicev + " Enti non\n commerciali ed equiparati";
	}
	posizione = 0;
	String codiceUff = "";
	String protocollo_ric = record99;
	// Receipt-record fields: protocol at 0-17, office code at 32-38, subject code at 38-54 with
	// name at 176-236, and presented-by code at 160-176 with name at 236-296. Both codes are
	// trimmed, so a blank field becomes the empty string tested below.
	posizione = 0; protocollo_ric = record99.substring(posizione,posizione+17); posizione = posizione+17;
	posizione = 160; String codFisPrContoTrasm = record99.substring(posizione,posizione+16).trim(); posizione = posizione+16;
	posizione = 236; String denomPrContoTrasm = record99.substring(posizione,posizione+60); posizione = posizione+60;
	posizione = 38; String codFiscal = record99.substring(posizione,posizione+16).trim(); posizione = posizione+16;
	posizione = 176; String denomin = record99.substring(posizione,posizione+60); posizione = posizione+60;
	posizione = 32; codiceUff = record99.substring(posizione,posizione+6); posizione = posizione+6;
	ricevutaSingola = "\n";
	ricevutaSingola = ricevutaSingola + " ATTESTAZIONE AI SENSI DELL'ART.9, COMMA 4, DEL DECRETO DIRIGENZIALE DEL 31/7/1998";
	ricevutaSingola = ricevutaSingola + "\n\n";
	ricevutaSingola = ricevutaSingola + s_in_data + dataTrasm + s_alle_ore + oraTrasm + s_si_comunica;
	ricevutaSingola = ricevutaSingola + "\n";
	ricevutaSingola = ricevutaSingola + s_delle_finanze_dip_entrate;
	ricevutaSingola = ricevutaSingola + "\n";
	posizione = 0; String correttiva = "";
	// A "1" at offset 100 of the receipt record replaces whatever model label was chosen above
	// with "Unico/", the receipt record's two characters at 30-32 and " NR".
	posizione = 100; if (record99.substring(posizione,posizione+1).equals("1")) spunta_1 = "Unico/" + record99.substring(30,32) + " NR";
	ricevutaSingola = ricevutaSingola + " " + protocollo_ric + " - " + codiceUff + " la dichiarazione " + correttiva + s_modello + spunta_1 + " di:";
	ricevutaSingola = ricevutaSingola + "\n\n";
	String presentata_da = "";
	String e_c_nominativo_ditta = "";
	String e_c_nominativo_ditta_1 = "";
	String codice_fiscale = "";
	String codice_fiscalePrConto = "";
	String nominativo_ditta = "";
	String nominativo_ditta_1 = "";
	// With a blank subject code, the code and name lines are still printed, but empty. The
	// presented-by block is skipped because presentata_da stays empty.
	if (!codFiscal.trim().equals("")) {
		codice_fiscale = codFiscal;
		nominativo_ditta = denomin;
		// A 16-character code selects the "cognome e nome" label and splits the name at 24 before
		// trimming; any other length prints the whole name trimmed. Quotes and brackets are
		// removed only after the split, so the split falls on the fixed boundary.
		if (codFiscal.trim().length() == 16) {
			e_c_nominativo_ditta = "cognome e nome : ";
			nominativo_ditta = nominativo_ditta.substring(0,24).trim() + " " + nominativo_ditta.substring(24).trim();
		} else {
			e_c_nominativo_ditta = "denominazione  : ";
			nominativo_ditta = nominativo_ditta.trim();
		}
		nominativo_ditta = controllaStringa(nominativo_ditta);
		// The presented-by label and name formatting apply only when its name is not blank. With a
		// blank name the block still prints the code, but with no label and a blank name.
		if (!codFisPrContoTrasm.trim().equals("")) {
			codice_fiscalePrConto = codFisPrContoTrasm;
		    nominativo_ditta_1 = denomPrContoTrasm;
		    presentata_da = " presentata da:";
			if (codFisPrContoTrasm.trim().length() == 16 && !nominativo_ditta_1.trim().equals("")) {
				nominativo_ditta_1 = denomPrContoTrasm.substring(0,24).trim() + " " + denomPrContoTrasm.substring(24).trim();
				e_c_nominativo_ditta_1 = "cognome e nome : ";
			}
			if (codFisPrContoTrasm.trim().length() != 16 && !nominativo_ditta_1.trim().equals("")) {
				e_c_nominativo_ditta_1 = "denominazione  : ";
			    nominativo_ditta_1 = denomPrContoTrasm.trim();
			}
			nominativo_ditta_1 = controllaStringa(nominativo_ditta_1);
		}
	}
	// etichetta_from_model starts as a single space, so for models not matched above the subject
	// heading line holds just that space.
	ricevutaSingola = ricevutaSingola + etichetta_from_model; ricevutaSingola = ricevutaSingola + "\n";
    ricevutaSingola = ricevutaSingola + "   codice fiscale : " + codice_fiscale; ricevutaSingola = ricevutaSingola + "\n";
    ricevutaSingola = ricevutaSingola + "   " + e_c_nominativo_ditta + nominativo_ditta; ricevutaSingola = ricevutaSingola + "\n\n";
	if (!presentata_da.equals("")) {
		ricevutaSingola = ricevutaSingola + etichetta; ricevutaSingola = ricevutaSingola + "\n";
	    ricevutaSingola = ricevutaSingola + "   codice fiscale : " + codice_fiscalePrConto; ricevutaSingola = ricevutaSingola + "\n";
	    ricevutaSingola = ricevutaSingola + "   " + e_c_nominativo_ditta_1 + nominativo_ditta_1;
		ricevutaSingola = ricevutaSingola + "\n\n";
	}
	posizione = 0;
	String presentata = "presentata da :";
	String etichetta_presentata = "";
	String etichetta_presentata_1 = "";
	String cod_fisc_pr_conto_trasm = "";
	spunta = " ";
	// A header send type starting with F changes the verb. The first "per conto di" block appears
	// when the header role code is F30 or an on-behalf code is set at 145-161. The second one
	// carries the code at 142-158 of the receipt record when it is set and differs from the header
	// transmitter's own code.
	if (tipoInvio.startsWith("F")) presentata = "trasmessa da :";
	if (codCaricaTrasm.equals("F30") || !codFisPrContoDisp.trim().equals("")) etichetta_presentata = " per conto di :";
	if (!record99.substring(142,158).trim().equals("") && !record99.substring(142,158).trim().equals(codFiscaleDisp.trim())) {
		etichetta_presentata_1 = " per conto di :";
		cod_fisc_pr_conto_trasm = record99.substring(142,158).trim();
	}
	String e_c_disp_prConto_disp = "";
	// The transmitter printed first is the header's on-behalf party when one is given, else the
	// header's own transmitter. In the first case etichetta_presentata is also set, so the
	// header's own transmitter follows under " per conto di :".
	String codice_disp = codFiscaleDisp;
	String denominazione = denominazioneDisp;
	if (!codFisPrContoDisp.trim().equals("")) {
		codice_disp = codFisPrContoDisp;
		denominazione = denomPrContoDisp;
	}
	String nominativo_ditta_app = controllaStringa(denominazione);
	ricevutaSingola = ricevutaSingola + s_suddetta_dichiarazione + presentata;
	ricevutaSingola = ricevutaSingola + "\n";
	ricevutaSingola = ricevutaSingola + "   codice fiscale : " + codice_disp;
	ricevutaSingola = ricevutaSingola + "\n";
	// The two-space label plus the single space added when appending gives the same three-space
	// indent as the "codice fiscale" line.
	if (codice_disp.trim().length() == 16) {
		e_c_disp_prConto_disp = "  cognome e nome : ";
	    nominativo_ditta_app = nominativo_ditta_app.substring(0,24).trim() + " " + nominativo_ditta_app.substring(24).trim();
	} else {
		e_c_disp_prConto_disp = "  denominazione  : ";
	    nominativo_ditta_app = nominativo_ditta_app.trim();
	}
		ricevutaSingola = ricevutaSingola  + " "+ e_c_disp_prConto_disp + nominativo_ditta_app; ricevutaSingola = ricevutaSingola + "\n";
	// An assigned protocol at 54-79 and a return identifier at 88-100 each get a line only when
	// not blank.
	if (!record99.substring(54,79).trim().equals("")) {
		ricevutaSingola = ricevutaSingola + "   protocollo attribuito : " + record99.substring(54,79).trim(); ricevutaSingola = ricevutaSingola + "\n";
	}
	String codice_identificativo_dich = record99.substring(88,100).trim();
	if (!codice_identificativo_dich.equals("")) {
		ricevutaSingola = ricevutaSingola + "   identificativo della dichiarazione : " + codice_identificativo_dich;
		ricevutaSingola = ricevutaSingola + "\n";
	}
    ricevutaSingola = ricevutaSingola + "\n";
	if (!etichetta_presentata.equals("")) {
		ricevutaSingola = ricevutaSingola + etichetta_presentata; ricevutaSingola = ricevutaSingola + "\n";
	    ricevutaSingola = ricevutaSingola + "   codice fiscale : " + codFiscaleDisp; ricevutaSingola = ricevutaSingola + "\n";
		// The name line, and the blank line after it, appear only when the header transmitter name
		// at 82-142 is not blank.
		if (!denominazioneDisp.trim().equals("")) {
			if (codFiscaleDisp.trim().length() == 16) {
				e_c_disp_prConto_disp = "  cognome e nome : ";
				nominativo_ditta_app = denominazioneDisp.substring(0,24).trim() + " " + denominazioneDisp.substring(24).trim();
			} else {
				e_c_disp_prConto_disp = "  denominazione  : ";
				nominativo_ditta_app = denominazioneDisp.trim();
			}
		  nominativo_ditta_app = controllaStringa(nominativo_ditta_app);
		  ricevutaSingola = ricevutaSingola  + " "+ e_c_disp_prConto_disp + nominativo_ditta_app; ricevutaSingola = ricevutaSingola + "\n\n";
		}
	}
	if (!etichetta_presentata_1.equals("")) {
		ricevutaSingola = ricevutaSingola + etichetta_presentata_1; ricevutaSingola = ricevutaSingola + "\n";
	    ricevutaSingola = ricevutaSingola + "   codice fiscale : " + cod_fisc_pr_conto_trasm; ricevutaSingola = ricevutaSingola + "\n\n";
	}
	String quadri_compilati_contribuente = "";
	String quadri_compilati_coniuge = "";
	String quadri = "";
	// Filled sections are kept in 50 three-character slots from 296 to 446, with slots 1-25 going
	// to the first list and 26-50 to the second. A slot counts when any of its three characters is
	// non-blank, but only its first two are printed, as " XX ", so slots "A1 ", "   " and "B2 "
	// give " A1  B2 ".
	quadri = " Principali elementi risultanti dalla dichiarazione :";
	posizione = 296;
	for (i = 1; i < 51; i++) {
		if (!record99.substring(posizione,posizione+3).trim().equals("")) {
			if (i < 26) quadri_compilati_contribuente = quadri_compilati_contribuente + " " + record99.substring(posizione,posizione+2).trim() + " ";
			else quadri_compilati_coniuge = quadri_compilati_coniuge + " " + record99.substring(posizione,posizione+2).trim() + " ";
		}
		posizione = posizione+3;
	}
	ricevutaSingola = ricevutaSingola + quadri + "\n";
	String trimestre = "";
	String mese1 = "";
	// For IVP, taken here from the receipt record at 27-30, the period shows quarter, month and
	// year, skipping a quarter of blank or "0" and a month of blank or "00". Quarter "2" with
	// month "00" gives "Trim. 2   Anno " plus the four year characters. Other models show start
	// and end dates, stored year-month-day at 446-454 and 454-462, printed day/month/year.
	if (record99.substring(27,30).equals("IVP")) {
		if (!record99.substring(452,453).trim().equals("") && !record99.substring(452,453).trim().equals("0")) {
			trimestre = "Trim. " + record99.substring(452,453) + "   ";
		}
		if (!record99.substring(450,452).trim().equals("") && !record99.substring(450,452).trim().equals("00")) {
			mese1 = "Mese " + record99.substring(450,452) + "   ";
		}
		ricevutaSingola = ricevutaSingola + "   periodo di imposta : " + trimestre + mese1 + "Anno " + record99.substring(446,450) + "\n";
	} else {
		ricevutaSingola = ricevutaSingola + "   periodo di imposta : " + record99.substring(452,454) + "/" + record99.substring(450,452) + "/" + record99.substring(446,450) + " - " + record99.substring(460,462) + "/" + record99.substring(458,460) + "/" + record99.substring(454,458) + "\n";
	}
	// Section lists are printed only for models other than IVP. A "1" at 103, the flag later
	// printed as a joint return, puts the two halves on separate lines; otherwise they are joined
	// on one line. Any line over 78 characters is wrapped by contaCaratteri.
	if (!record99.substring(27,30).equals("IVP")) {
		if (record99.substring(296,446).trim().equals("")) {
			ricevutaSingola = ricevutaSingola + "   non esistono quadri compilati " + "\n";
		} else {
			if (record99.substring(103,104).equals("1")) {
				String quadri_ricev = "   quadri compilati dal contribuente :  " + quadri_compilati_contribuente;
					if (quadri_ricev.length() > 78)  quadri_ricev = contaCaratteri(quadri_ricev);
				ricevutaSingola = ricevutaSingola + quadri_ricev + "\n";
				String quadri_ricev_c = "   quadri compilati dal coniuge      :  " + quadri_compilati_coniuge;
					if (quadri_ricev_c.length() > 78)  quadri_ricev_c = contaCaratteri(quadri_ricev_c);
				ricevutaSingola = ricevutaSingola + quadri_ricev_c + "\n";
			} else {
				String quadri_ricev= "   quadri compilati   :  " + quadri_compilati_contribuente + quadri_compilati_coniuge;
					if (quadri_ricev.length() > 78)  quadri_ricev = contaCaratteri(quadri_ricev);
				ricevutaSingola = ricevutaSingola + quadri_ricev + "\n";
			}
		}
		if (record99.substring(679,680).equals("1")) ricevutaSingola = ricevutaSingola + "   studi di settore   : allegati alla dichiarazione" + "\n\n";
			posizione = 462;
			String quadri_dichiarati = "";
			// Declared sections are kept in 66 three-character slots from 462 to 660 and scanned
			// only for models other than IVP. A marked slot gets "*" after its two-character code
			// and sets errori, which later adds the partial-data note. Slot "C3X" prints " C3*",
			// while slot "C4 " prints " C4 ".
			for (i = 1; i < 67; i++) {
				spunta = " ";
				if (!record99.substring(posizione,posizione+3).trim().equals("")) {
					// a third character marks a section that will be sent separately
					if (!record99.substring(posizione+2,posizione+3).trim().equals("")) {
						errori = new Integer(1);
						spunta = "*";
					}
					quadri_dichiarati = quadri_dichiarati + " " + record99.substring(posizione,posizione+2).trim() + spunta;
				}
				posizione = posizione+3;
			}
			if (record99.substring(462,660).trim().equals("")) {
				// For model 730 an empty declared list prints nothing at all.
				if (!record99.substring(27,30).equals("730")) ricevutaSingola = ricevutaSingola + "   non esistono quadri dichiarati" + "\n";
			} else {
				String quadri_ricev = "   quadri dichiarati  :  " + quadri_dichiarati;
					if (quadri_ricev.length() > 78)  quadri_ricev = contaCaratteri(quadri_ricev);
				ricevutaSingola = ricevutaSingola + quadri_ricev + "\n";
			}
	}
	// Unlike the blocks above, these two lines are checked for every model, IVP included.
	if (!record99.substring(660,662).trim().equals("") && !record99.substring(660,662).trim().equals("00")) ricevutaSingola = ricevutaSingola + "          esistono altri quadri dichiarati" + "\n";
	if (record99.substring(678,679).equals("1")) ricevutaSingola = ricevutaSingola + "   la casella relativa agli studi di settore risulta barrata" + "\n\n";
	ricevutaSingola = ricevutaSingola + "\n";
	int lunghezza_importi = 0;
	boolean e_scartata = false;
	// Field codes and descriptions are looked up by the five characters at 27-32 of the receipt
	// record. Elements at the same index of the two vectors are used together as code and
	// description.
	LeggiCodici codiciCampi = new LeggiCodici(record99.substring(27,32));
	Vector vettCodiciCampi = codiciCampi.getCodici();
	Vector vettDescrizioneCampi = codiciCampi.getDescrizione();
	// "11" at 113-115 switches to the discrepancy layout: each of the ten entries grows from 24 to
	// 40 characters (8 code, 16 declared, 16 calculated), so entries run 681-1081 with the count
	// of further fields at 1081-1084. In the normal layout entries span 681-921. The column
	// headings are left out when the first entry starts with "-".
	if (record99.substring(113,115).equals("11")) {
		e_scartata = true;
		lunghezza_importi = 16;
		ricevutaSingola = ricevutaSingola + " La dichiarazione e' stata accolta su conferma del soggetto responsabile della\n trasmissione telematica delle incongruenze nei dati dichiarati di seguito\n elencati :" + "\n\n";
		if (!record99.substring(681,682).equals("-")) {
			ricevutaSingola = ricevutaSingola + "                                                (importi in migliaia di lire)" + "\n\n";
			ricevutaSingola = ricevutaSingola + " Codice campo               Valore dichiarato                Valore calcolato" + "\n\n";
		}
	} else if (record99.substring(27,30).equals("IVP")) {
		ricevutaSingola = ricevutaSingola + " Dati significativi  :" + "\n";
	} else if (!record99.substring(681,689).trim().equals("")) {
		ricevutaSingola = ricevutaSingola + " Dati significativi  :                            (importi in migliaia di lire)" + "\n";
	}
	posizione = 681;
	String codice_campo = "";
	String descrizione_campo = "";
	String front_valore = "";
	String codiceCampoApp = "";
	int codiceCampoProg = 0;
	int passo = 16;
	String valore = "";
	// posizione advances for blank entries too, so every entry stays at its fixed stride.
	for (i = 1; i < 11; i++) {
		codiceCampoApp = record99.substring(posizione,posizione+8).trim();
		if (!record99.substring(posizione,posizione+8).trim().equals("")) {
			// indexOf compares with the untrimmed eight characters, so a vector element must equal
			// them including any trailing spaces.
			if (!e_scartata && !vettCodiciCampi.isEmpty()) codiceCampoProg = vettCodiciCampi.indexOf(record99.substring(posizione,posizione+8));
			// Values for VA001001 and VB001001 are printed as their raw 16 characters, only
			// indented, and never formatted as amounts, with no calculated value.
			front_valore = "";
			if (record99.substring(posizione,posizione+8).startsWith("VA001001") || record99.substring(posizione,posizione+8).startsWith("VB001001"))
			  valore = "     " + record99.substring(posizione+8,posizione+8+passo);
			else {
				// In the discrepancy layout both values are copied raw with no amount formatting.
				// Otherwise the 16-character value becomes a 21-character amount through
				// aggiustaImporti.
				if (e_scartata) {
					valore = record99.substring(posizione+8,posizione+8+passo);
					front_valore = record99.substring(posizione+8+lunghezza_importi,posizione+8+passo+lunghezza_importi);
				} else valore = aggiustaImporti(record99.substring(posizione+8,posizione+8+passo));
			}
			if (!e_scartata) {
				// unknown field code: the receipt cannot be produced with this version
				if (codiceCampoProg == -1 || vettCodiciCampi.isEmpty()) {
					// With eseguiControllo equal to 1 the result is an empty string; otherwise it
					// is a warning naming the model label, protocol and subject. Either way the
					// text built so far is discarded, the error counter is raised, the printed
					// counter is not, and an empty code vector triggers this on the first
					// non-blank entry.
					if (eseguiControllo.intValue() == 1) ulteriori = "";
					else {
						ulteriori = "\n                              ATTENZIONE !" + "\n\n";
						ulteriori = ulteriori + " La ricevuta relativa alla dichiarazione modello " + spunta_1 + " acquisita con protocollo\n ";
						ulteriori = ulteriori + protocollo_ric + " - " + codiceUff + " di : ";
						testata.append("\n" + ulteriori + "\n\n");
						testata.append("   codice fiscale : " + codice_fiscale + "\n");
						testata.append("   " + e_c_nominativo_ditta + nominativo_ditta + "\n\n");
						ulteriori1 =  " non pu\u00f2 essere prodotta  in  quanto la versione dell'applicazione utilizzata  non  e'\n l'ultima disponibile. E' necessario effettuare l'aggiornamento del software relativo\n all'applicazione  \"Servizio telematico\"." ;
						testata.append(ulteriori1);
					}
					ulteriori = testata.toString();
					contatori.increaseRicevuteErrate();;
					return ulteriori;
				}
				codice_campo = vettCodiciCampi.elementAt(codiceCampoProg).toString();
				// For IVP only the first four characters of the code are kept, padded with four
				// spaces to keep the eight-character width.
				if (record99.substring(27,30).equals("IVP")) codice_campo = codice_campo.substring(0,4) + "    ";
				descrizione_campo = vettDescrizioneCampi.elementAt(codiceCampoProg).toString();
		        ricevutaSingola = ricevutaSingola + "   " + codice_campo + " " + descrizione_campo + " " + valore + "\n";
			} else {
				codice_campo = record99.substring(posizione,posizione+8);
				// A code starting with "-" is printed with no padding between its parts. Other
				// codes are padded to line up under "Codice campo", "Valore dichiarato" and
				// "Valore calcolato".
				if (codice_campo.substring(0,1).equals("-")) ricevutaSingola = ricevutaSingola + "   " + codice_campo + valore + front_valore + "\n";
				else ricevutaSingola = ricevutaSingola + "   " + codice_campo + "                  " + valore + "                " + front_valore + "\n";
			}
		}
		posizione = posizione+8+passo+lunghezza_importi;
	}
	ricevutaSingola = ricevutaSingola + "\n";
	boolean da_escludere = false;
	// "000" means no further fields; any other three characters are printed as the count.
	if (e_scartata && !record99.substring(1081,1084).equals("000")) {
		ricevutaSingola = ricevutaSingola + " Esistono ulteriori " + record99.substring(1081,1084) + " campi con incongruenze nei dati che\n comportano lo scarto della dichiarazione." + "\n\n";
	}
	// The header is printed when columns 101-109 hold anything but blanks or zeros, or column 111
	// is "1"; each flag below then adds its own line.
	if (!record99.substring(101,109).trim().equals("") && !record99.substring(101,109).trim().equals("00000000")) da_escludere = true;
	if (record99.substring(111,112).trim().equals("1")) da_escludere = true;
	if (da_escludere) ricevutaSingola = ricevutaSingola + "\n Annotazioni :";
	// Offset 101 reads as integrativa, or as sostitutiva when the receipt record's model at 27-30
	// is IVA.
	if (record99.substring(101,102).equals("1")) {
		if (record99.substring(27,30).equals("IVA")) {
			ricevutaSingola = ricevutaSingola + "\n   - dichiarazione sostitutiva";
		} else {
			ricevutaSingola = ricevutaSingola + "\n   - dichiarazione integrativa";
		}
	}
	if (record99.substring(102,103).equals("1"))  ricevutaSingola = ricevutaSingola + "\n   - presenza di dati dichiarati ai fini IVA";
	if (record99.substring(103,104).equals("1"))  ricevutaSingola = ricevutaSingola + "\n   - dichiarazione congiunta";
	// The replaced return is identified by its protocol at 119-136 and office code at 136-142,
	// printed like the receipt's own protocol line.
	if (record99.substring(104,105).equals("1"))  ricevutaSingola = ricevutaSingola + "\n   - dichiarazione sostitutiva della dichiarazione acquisita con protocollo:" + "\n     " + record99.substring(119,136) + " - " + record99.substring(136,142);
	if (record99.substring(106,107).equals("1"))  ricevutaSingola = ricevutaSingola + "\n   - dati contabili assenti";
	if (record99.substring(107,108).equals("1"))  ricevutaSingola = ricevutaSingola + "\n   - dichiarazione incompleta";
	if (record99.substring(108,109).equals("1"))  ricevutaSingola = ricevutaSingola + "\n   - dichiarazione predisposta dal contribuente";
	if (record99.substring(111,112).equals("1"))  ricevutaSingola = ricevutaSingola + "\n   - dichiarazione accolta anche se contiene errori di tipo bloccante";
	ricevutaSingola = ricevutaSingola + "\n";
	s_accolta = "";
	// A "1" at 110 prints only the partial-data text and skips the closing paragraphs. Otherwise
	// the note naming who sends the missing sections, from 662-678, appears only when a declared
	// section was marked "*", followed by the standard closing text.
	if (record99.substring(110,111).equals("1")) {
		s_accolta = "\n I dati ricevuti sono parziali. L'Amministrazione si riserva di eseguire i\n controlli, compresi quelli di tipo contabile, all'atto dell'avvenuta\n trasmissione della dichiarazione completa.";
		ricevutaSingola = ricevutaSingola + s_accolta;
	} else {
		if (errori != null) {
			s_accolta = "I quadri mancanti (contrassegnati da un \"*\" )\n saranno trasmessi da :\n    " +record99.substring(662,678).trim();
			s_provveder =  "\n I dati ricevuti sono parziali. " + s_accolta + ".\n";
			ricevutaSingola = ricevutaSingola + s_provveder;
	    }
	    ricevutaSingola = ricevutaSingola + "\n" + s_informa + "\n" + s_controlli + "\n\n";
	    ricevutaSingola = ricevutaSingola + s_si_informa  + "\n" + s_uffici;
    }
	String dataEstremi = "";
	String versione = "";
	// The default closing date comes from the header at 52-60 and is printed day/month/year.
	dataEstremi = record00.substring(58,60) + "/" + record00.substring(56,58) + "/" + record00.substring(52,56);
	versione = record00.substring(551,553).trim();
	// A "1" at 116 prints the version at 117-119 with the header date. Otherwise a non-blank,
	// non-zero date at 1091-1099 replaces the date and takes the version from 117-119 or none.
	// With no such date the header's version at 551-553 stays, and an empty version prints "Li, "
	// with the date instead.
	if (record99.substring(116,117).equals("1")) {
		versione = record99.substring(117,119).trim();
		ricevutaSingola = ricevutaSingola + "\n\n Versione n. " + versione + " del " + dataEstremi;
	} else {
		if (!record99.substring(1091,1099).trim().equals("") && !record99.substring(1091,1099).trim().equals("00000000")) {
			dataEstremi = record99.substring(1097,1099) + "/" + record99.substring(1095,1097) + "/" + record99.substring(1091,1095);
			versione = "";
			if (!record99.substring(117,119).trim().equals("")) versione = record99.substring(117,119).trim();
		}
		if (versione.equals("")) ricevutaSingola = ricevutaSingola + "\n\n Li, " + dataEstremi;
		else ricevutaSingola = ricevutaSingola + "\n\n Versione n. " + versione + " del " + dataEstremi;
	}
	// A receipt record longer than 2000 characters with "R" at offset 17 carries a 39-character
	// check code at 2000-2039, appended verbatim.
	if (record99.substring(17,18).equals("R") && (record99.length() > 2000)) {
		String riscontro = record99.substring(2000,2039);
		ricevutaSingola = ricevutaSingola  + "\n\n Codice di riscontro della ricevuta: "+riscontro;
		ricevutaSingola = ricevutaSingola + "\n";
	}
	// Only calls that reach this point raise the printed counter.
	contatori.increaseRicevuteStampate();
	return ricevutaSingola.toString();
}
}
