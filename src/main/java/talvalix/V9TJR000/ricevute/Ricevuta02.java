/*
 * Builds the printable text of a 2002 submission receipt from a P record and an R/Q record.
 * getTesto checks the file's layout version, hands both records to the data source through
 * impostaRecord, and then assembles several parts into one string. These are the header, the
 * identification section, the optional frontispiece, and the body of accounting data,
 * irregularities, notices and technical notes. The text carries "~S" section marks, "~2"/"~1"
 * emphasis marks and an "@#" line between frontispiece and body. The protected hooks
 * (impostaRecord, getDato, getDatoVettore, getAnno, getModello, getBlocchiFrontespizio,
 * getDatiContabili) let Ricevuta03 swap the data source and extend the model list. Outside mode 1
 * the text is paginated by SectionSeparator through a scratch file, and ContatoriRicevute records
 * each call as selected and then as printed or erroneous.
 */
package talvalix.V9TJR000.ricevute;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import talvalix.V9TJG000.generale.VersioneApplicazione;
import talvalix.V9TJU000.utility.SectionSeparator;

/**
 * Creazione della ricevuta di presentazione 2002. Ogni dato viene dalle chiavi di DatiRicevuta02,
 * impostato con i due record e la chiamata "E".
 */
public class Ricevuta02 {

	/**
	 * Every getDato/getDatoVettore value comes from here, and it holds the current records only
	 * after impostaRecord; Ricevuta03 overrides the hooks with its own source, so this one stays
	 * unset there.
	 */
	private DatiRicevuta02 DR = new DatiRicevuta02();

	/**
	 * Opzioni [frontespizio, corpo], due Boolean; null stampa entrambe le parti.
	 */
	private Vector VOpzioni = null;

	/**
	 * Scratch file, resolved against the working directory, that getTesto writes, hands to
	 * SectionSeparator and deletes on each paginated call.
	 */
	private String fileNamePrint = "ftstam";

	/**
	 * Separator line opening and closing with a newline; riga.substring(1) drops the leading
	 * newline where the previous text already ended one.
	 */
	private static final String riga = "\n --------------------------------------------------------------------------------------\n";

	/**
	 * Twenty-nine spaces, the width of the left title column that titolo pads to; W.substring(8)
	 * gives the 21-space indent that lines up wrapped quadri lists under " Quadri compilati  : ",
	 * which is itself 21 characters.
	 */
	private static final String W = "                             ";

	/**
	 * The vector must hold two Boolean values, frontispiece then body; getTesto casts elements 0
	 * and 1 on every call.
	 */
	public void setVOpzioni(Vector vOpzioni) {
		VOpzioni = vOpzioni;
	}

	/**
	 * Imposta i record nella fonte dei dati, per una chiamata "E".
	 */
	protected void impostaRecord(String recP, String recQ) {
		// All three setters run before any section is built, since each getDato call depends on
		// them.
		DR.setRecordP(recP);
		DR.setRecordR_Q(recQ);
		DR.setTipoChiamata("E");
	}

	protected String getDato(String chiave) {
		return DR.getDato(chiave);
	}

	protected Vector getDatoVettore(String chiave) {
		return DR.getDatoVettore(chiave);
	}

	/**
	 * Used inside every title getModello builds; subclasses return their own year.
	 */
	protected String getAnno() {
		return "2002";
	}

	/**
	 * Nome del modello per l'intestazione, dal codice alle colonne 27-30.
	 */
	protected String getModello(String recQ) {
		// Only characters 27-29 decide the title, so for example "UNI02" becomes "UNICO 2002
		// PERSONE FISICHE", and any code starting with "77" is taken as 770; an unknown code falls
		// back to the raw five characters.
		String mod = recQ.substring(27, 30);
		if (mod.startsWith("77"))
			return "770 " + getAnno();
		if (mod.startsWith("EL"))
			return "EMERSIONE LAVORO IRREGOLARE " + getAnno();
		if (mod.equals("IVA"))
			return "IVA " + getAnno();
		if (mod.equals("IVP"))
			return "IVA PERIODICA " + getAnno();
		if (mod.equals("730"))
			return "730 " + getAnno();
		if (mod.equals("U50"))
			return "UNICO " + getAnno() + "  SOCIETA' DI PERSONE";
		if (mod.equals("U60"))
			return "UNICO " + getAnno() + "  SOCIETA' DI CAPITALI";
		if (mod.equals("U61"))
			return "UNICO " + getAnno() + "  ENTI NON COMMERCIALI";
		if (mod.equals("UNI"))
			return "UNICO " + getAnno() + "  PERSONE FISICHE";
		if (mod.equals("UNR"))
			return "UNICO " + getAnno() + "  PERSONE FISICHE NON RESIDENTI";
		return recQ.substring(27, 32);
	}

	/**
	 * Blocchi del frontespizio: per ciascuno la chiave di getDatoVettore e le righe del titolo.
	 */
	protected Vector getBlocchiFrontespizio(String recQ) {
		// The order here is the print order in getFrontespizio, and TIPO_DICH must stay first
		// because Ricevuta03 inserts its extra blocks at index 1; each array is the data key
		// followed by one title line per data row.
		Vector blocchi = new Vector();
		blocchi.addElement(new String[] {"TIPO_DICH", "TIPO DI DICHIARAZIONE"});
		if (recQ.substring(27, 30).equals("UNI"))
			blocchi.addElement(new String[] {"EREDE", "EREDE, CURATORE", "FALLIMENTARE  O", "DELL'EREDITA', ETC."});
		else if (recQ.substring(27, 30).equals("730"))
			blocchi.addElement(new String[] {"EREDE", "DATI DEL RAPPRESENTANTE O", "TUTORE"});
		else
			blocchi.addElement(new String[] {"EREDE", "RAPPRESENTANTE FIRMATARIO", "DELLA DICHIARAZIONE"});
		blocchi.addElement(new String[] {"FIRMA", "FIRMA DELLA DICHIARAZIONE"});
		blocchi.addElement(new String[] {"PRESENTAZIONE", "PRESENTAZIONE DELLA", "DICHIARAZIONE"});
		blocchi.addElement(new String[] {"VISTO", "VISTO DI CONFORMITA'"});
		// The tax certification block appears only for the U models and for IVA.
		if (recQ.substring(27, 28).equals("U") || recQ.substring(27, 30).equals("IVA"))
			blocchi.addElement(new String[] {"CERTIF", "CERTIFICAZIONE TRIBUTARIA"});
		return blocchi;
	}

	/**
	 * Righe dei dati contabili principali.
	 */
	protected Vector getDatiContabili(String recQ) {
		// Hook that Ricevuta03 overrides to switch DEF and DEP to their condono data.
		return getDatoVettore("DATI_CONT");
	}

	/**
	 * Produce il testo della ricevuta: frontespizio e corpo uniti da una riga "@#". Con nTipo 1 il
	 * testo non viene impaginato; 2 lo impagina per la stampa, 3 per il PDF.
	 */
	public String getTesto(String recP, String recQ, ContatoriRicevute cont, Integer nTipo) {
		// The mode drives three things: 1 returns raw text and an empty string for a receipt that
		// cannot be produced, 2 paginates and strips the emphasis marks, 3 paginates and keeps
		// them for PDF output.
		int modo = nTipo.intValue();
		// Counted as selected before any check, so a rejected file still appears among the
		// selected.
		cont.increaseRicevuteSelezionate();
		// The version check comes before impostaRecord; a newer file gives "" in every mode,
		// unlike the no-data case below, which in modes 2 and 3 returns a warning text.
		if (controllaVersione(recP) == -9) {
			cont.increaseRicevuteErrate();
			return "";
		}
		impostaRecord(recP, recQ);

		// With no options set, both frontispiece and body are printed.
		boolean mostraFront = true;
		boolean mostraDett = true;
		if (VOpzioni != null) {
			mostraFront = ((Boolean) VOpzioni.elementAt(0)).booleanValue();
			mostraDett = ((Boolean) VOpzioni.elementAt(1)).booleanValue();
		}
		// Header and identification are computed once and reused both at the top of the text and
		// inside the continuation headers.
		String testata = getTestata(recQ);
		String sezione1 = getSezione1(recQ);
		// subHeader and daPagH2 are parallel lists indexed by the part number SectionSeparator
		// counts at "@#" lines. With the frontispiece, part 0 gets "(segue frontespizio)" and part
		// 1 "(segue)"; without it, the body is part 0. The value 2 leaves page 1 to the text's own
		// header.
		Vector subHeader = new Vector();
		Vector daPagH2 = new Vector();
		if (mostraFront) {
			subHeader.addElement(testata + "                            (segue frontespizio)\n" + sezione1 + riga);
			daPagH2.addElement(new Integer(2));
		}
		subHeader.addElement(testata + "\n                                     (segue)\n" + sezione1 + riga);
		daPagH2.addElement(new Integer(2));

		// The leading "~S" makes the body start a new section for pagination.
		StringBuffer corpo = new StringBuffer("~S" + testata + sezione1);
		String datI = "";
		String reNo = "";
		// Char 54 selects where the date sits: '2' at 68 with the protocol at 55-80, '3' at 65
		// with the protocol at 55-73.
		if (recQ.substring(54, 55).equals("2")) {
			// Date stored as day, month and year: for example "15062002" at 68-75 prints "Data
			// 15/06/2002"; blanks or all zeros leave the date out.
			if (!recQ.substring(68, 76).trim().equals("") && !recQ.substring(68, 76).equals("00000000"))
				datI = "Data " + recQ.substring(68, 70) + "/" + recQ.substring(70, 72) + "/" + recQ.substring(72, 76);
			if (!recQ.substring(55, 80).trim().equals(""))
				reNo = "Protocollo n." + recQ.substring(55, 80).trim();
		}
		if (recQ.substring(54, 55).equals("3")) {
			if (!recQ.substring(65, 73).trim().equals("") && !recQ.substring(65, 73).equals("00000000"))
				datI = "Data " + recQ.substring(65, 67) + "/" + recQ.substring(67, 69) + "/" + recQ.substring(69, 73);
			if (!recQ.substring(55, 73).trim().equals(""))
				reNo = "Protocollo n." + recQ.substring(55, 73).trim();
		}
		// The receipt heading is written only for layouts "2" and "3"; any other value goes
		// straight to the separator line.
		if (recQ.substring(54, 55).equals("2") || recQ.substring(54, 55).equals("3"))
			corpo.append("\n ~2RICEVUTA DI PRESENTAZIONE~1   " + datI + " " + reNo);
		corpo.append(riga);
		corpo.append("                              ~2DATI CONTABILI PRINCIPALI~1\n\n");
		String perImp = getDato("PERIMP");
		String studi = getDato("STUDISETTORE");
		String parametri = getDato("PARAMETRI");
		// IVP and EL skip the tax period here; IVP shows it in its frontispiece instead.
		if (!recQ.substring(27, 30).equals("IVP") && !recQ.substring(27, 29).equals("EL") && !perImp.equals(""))
			corpo.append(perImp);
		if (!studi.equals(""))
			corpo.append("\n Studi di settore  : " + studi);
		if (!parametri.equals(""))
			corpo.append("\n Parametri         : " + parametri);
		corpo.append("\n");
		// Quadri compilati is listed for every model but IVP, 770 (whose data end with their own
		// list) and the U models, UNR excepted. A joint 730 (char 549 "1") lists the spouse's
		// quadri, which follow the last "$", on a line of their own.
		if (recQ.substring(27, 30).equals("730") && recQ.substring(549, 550).equals("1")) {
			String quadri = getDato("QUADRI_C");
			int ps = quadri.lastIndexOf("$");
			corpo.append(getRigheQuadri(" Quadri compilati dal contribuente : ", ps == -1 ? quadri : quadri.substring(0, ps), "non esistono quadri compilati"));
			corpo.append(getRigheQuadri(" Quadri compilati dal coniuge      : ", ps == -1 ? "" : quadri.substring(ps + 1), "non esistono quadri compilati"));
		} else if (!recQ.substring(27, 30).equals("IVP") && !recQ.substring(27, 29).equals("77")
				&& (!recQ.substring(27, 28).equals("U") || recQ.substring(27, 30).equals("UNR")))
			corpo.append(getRigheQuadri(" Quadri compilati  : ", getDato("QUADRI_C"), "non esistono quadri compilati"));
		// IVA lists declared quadri as well as compiled ones.
		if (recQ.substring(27, 30).equals("IVA"))
			corpo.append(getRigheQuadri(" Quadri dichiarati : ", getDato("QUADRI_D"), "non esistono quadri dichiarati"));

		Vector datiCont = getDatiContabili(recQ);
		Vector irreg = getDatoVettore("IRREG");
		// No accounting data, or an error no table can describe, means this version cannot
		// produce the receipt.
		if (datiCont.size() == 0 || (irreg.size() > 0 && ((String) irreg.elementAt(0)).trim().equals("ERRORE"))) {
			// Counted as erroneous, and in modes 2 and 3 the warning text is returned without
			// pagination.
			cont.increaseRicevuteErrate();
			if (modo == 1)
				return "";
			return getTestoRicevutaErrata(recQ);
		}
		// Rows may carry their own newlines and "~S" marks, which SectionSeparator later uses as
		// split points.
		corpo.append(unisci(datiCont, "\n"));
		corpo.append(riga);
		// The irregularities section is added only when there is at least one row, each row
		// trimmed.
		if (irreg.size() > 0) {
			corpo.append("~S                                       ~2IRREGOLARITA'~1\n\n");
			for (int k = 0; k < irreg.size(); k++)
				corpo.append(((String) irreg.elementAt(k)).trim() + "\n");
			corpo.append(riga);
		}
		corpo.append("~S                                       ~2SEGNALAZIONI~1\n\n");
		String segnalazioni = unisci(getDatoVettore("SEGNAL"), "\n");
		// A list that is empty or only blank is replaced by a fixed sentence, so the section never
		// prints empty.
		if (segnalazioni.trim().equals(""))
			corpo.append("\n Non risultano segnalazioni.");
		else
			corpo.append(segnalazioni);
		corpo.append(riga);
		// The notes form their own section; the trailing "~S" line marks one more section
		// boundary.
		corpo.append("~S" + getNoteTecniche(recQ) + "\n~S");
		// Counted as printed before pagination, so a later pagination failure does not change the
		// count.
		cont.increaseRicevuteStampate();

		// "@#" is inserted only when both parts are shown, so the number of parts matches the
		// entries in subHeader; with both options false the result is empty.
		String ris = "";
		if (mostraFront)
			ris = "~S" + testata + sezione1 + getFrontespizio(recQ);
		if (mostraDett) {
			if (mostraFront)
				ris = ris + "\n@#\n";
			ris = ris + corpo.toString();
		}
		// Modes other than 1 go through the scratch file, which SectionSeparator paginates with
		// the continuation headers; on any failure the text is returned unpaginated.
		if (modo != 1) {
			try {
				BufferedWriter b = new BufferedWriter(new FileWriter(fileNamePrint));
				b.write(ris);
				b.close();
				// false keeps SectionSeparator from deleting the file; this method deletes it
				// itself once exec returns.
				SectionSeparator ss = new SectionSeparator(fileNamePrint, daPagH2, subHeader, false);
				// Mode 3 keeps the "~2"/"~1" marks; mode 2 has SectionSeparator strip them.
				ss.setFormatoPDF(modo == 3);
				ris = ss.exec();
				new File(fileNamePrint).delete();
			} catch (Throwable th) {
			}
		}
		return ris;
	}

	/**
	 * Returns -9 when the file version at 462-467 of the P record is newer than the application's.
	 */
	private int controllaVersione(String recP) {
		// Compares the numbers after the first two characters: file "RV006" gives 6 against the
		// application's "RV005" giving 5, so the result is -9; "RV005" gives 0.
		String versioneFile = recP.substring(462, 467).trim();
		String versioneAppl = new VersioneApplicazione().getVersioneRicevute();
		if (Integer.valueOf(versioneFile.substring(2)).intValue() > Integer.valueOf(versioneAppl.substring(2)).intValue())
			return -9;
		return 0;
	}

	private String getTestata(String recQ) {
		String T = " \n              ~2SERVIZIO TELEMATICO DI PRESENTAZIONE DELLE DICHIARAZIONI~1";
		// Character 560 set to "1" marks an experimental transmission, which gets the "not valid"
		// header.
		if (recQ.substring(560, 561).equals("1"))
			return T + "\n\n                     ~2TRASMISSIONE EFFETTUATA IN VIA SPERIMENTALE~1"
				+ "\n             ~2NON VALIDA AI FINI DELLA PRESENTAZIONE DELLA DICHIARAZIONE~1\n";
		return T + "\n\n                       ~2ATTESTAZIONE DI AVVENUTA TRASMISSIONE~1\n";
	}

	/**
	 * Identificazione della dichiarazione: modello, protocollo e contribuente.
	 */
	private String getSezione1(String recQ) {
		String s = "\n\n ~2MODELLO DI DICHIARAZIONE~1    " + getModello(recQ);
		// Character 17 "R" is an accepted declaration with its protocol; any other value is shown
		// as discarded, quoting the protocol of the submission.
		if (recQ.substring(17, 18).equals("R"))
			s = s + "\n\n ~2DICHIARAZIONE PROTOCOLLO N.~1 " + getDato("PROT");
		else
			s = s + "\n\n ~2DICHIARAZIONE SCARTATA - PROTOCOLLO INVIO N.~1 " + getDato("PROT");
		s = s + riga;
		String cf = getDato("CONTR_CF").trim();
		String denom = getDato("CONTR_DENOM");
		// The label's second line, if any, follows "<br>".
		String[] dic = getDato("CONTR_DIC").toUpperCase().split("<BR>");
		// The label is uppercased before splitting, so "Dati del contribuente" gives the single
		// title "DATI DEL CONTRIBUENTE"; without a second part, the fiscal code line gets plain W
		// padding.
		s = s + titolo(dic[0]) + etichetta(cf) + nome(cf, denom) + "\n";
		s = s + (dic.length > 1 ? titolo(dic[1]) : W) + "Codice fiscale : " + cf;
		return s;
	}

	private String getFrontespizio(String recQ) {
		StringBuffer f = new StringBuffer();
		String piva = getDato("CONTR_PIVA").trim();
		// VAT number only for IV* and U* models, and only when present.
		if ((recQ.substring(27, 29).equals("IV") || recQ.substring(27, 28).equals("U")) && !piva.equals(""))
			f.append("\n" + W + "Partita IVA    : " + piva);
		f.append(riga);
		if (recQ.substring(27, 30).equals("IVP"))
			f.append("~S" + titolo("PERIODO DI IMPOSTA") + getDato("PERIMP").trim() + "\n" + riga.substring(1));
		Vector blocchi = getBlocchiFrontespizio(recQ);
		for (int i = 0; i < blocchi.size(); i++) {
			String[] blocco = (String[]) blocchi.elementAt(i);
			Vector righe = getDatoVettore(blocco[0]);
			// The U models open their signature block with the boxes ticked in the model and 770.
			if (blocco[0].equals("FIRMA") && recQ.substring(27, 28).equals("U")) {
				String caselle = (getDato("QUADRI_D") + " " + getDato("QUADRI_D_770")).trim();
				righe.insertElementAt("Caselle barrate : " + (caselle.equals("") ? "---" : caselle), 0);
			}
			// A block whose key yields no rows is skipped entirely, separator included; U models
			// never skip FIRMA because of the inserted row.
			if (righe.size() == 0)
				continue;
			f.append("~S");
			for (int k = 0; k < righe.size(); k++)
				f.append((k + 1 < blocco.length ? titolo(blocco[k + 1]) : W) + righe.elementAt(k) + "\n");
			f.append(riga.substring(1));
		}
		// The closing notice is printed only for accepted declarations.
		if (recQ.substring(17, 18).equals("R")) {
			f.append("~S\n L'Agenzia delle Entrate provvedera' ad eseguire sulla dichiarazione presentata\n"
				+ " i controlli previsti dalla  normativa vigente.\n\n"
				+ " Copia della presente ricevuta puo' essere  richiesta agli uffici locali della\n"
				+ " Agenzia delle Entrate, agli uffici delle imposte o agli uffici IVA.");
		}
		f.append("\n~S");
		return f.toString();
	}

	private String getNoteTecniche(String recQ) {
		String t = "                                       ~2NOTE TECNICHE~1\n\n"
			+ " Attestazione ai sensi dell'art.9, comma 4, del decreto dirigenziale del 31/7/1998\n e successive modificazioni.\n\n";
		// Character 555 "1" marks partial data and adds the reservation paragraph.
		if (recQ.substring(555, 556).equals("1"))
			t += " I dati ricevuti sono parziali. L'Agenzia delle Entrate si riserva di eseguire\n i controlli, compresi quelli di tipo contabile, all'atto dell'avvenuta\n trasmissione della dichiarazione completa.\n\n";
		String cfResp = getDato("RESP_CF").trim();
		t += " Responsabile della trasmissione:\n     " + etichetta(cfResp).toLowerCase() + nome(cfResp, getDato("RESP_DENOM")) + "\n";
		t += "     codice fiscale : " + cfResp + "\n\n";
		String cfNote = getDato("NOTE_CF").trim();
		// The sender block appears when the note type is F30 or a sender code exists, even with
		// the other one empty.
		if (getDato("NOTE_TIPO").equals("F30") || !cfNote.equals("")) {
			t += " Invio effettuato da : \n     " + etichetta(cfNote).toLowerCase() + nome(cfNote, getDato("NOTE_DENOM")) + "\n";
			t += "     codice fiscale : " + cfNote + "\n\n";
		}
		String centro = getDato("CENTRO_SERVIZIO");
		String banca = getDato("DATI_BANCA");
		String nomeFile = getDato("NOTE_NOME_FILE");
		String id = getDato("NOTE_ID");
		if (!centro.trim().equals(""))
			t += centro + "\n\n";
		if (!banca.trim().equals(""))
			t += banca + "\n\n";
		t += " Ricevuta prodotta il " + getDato("NOTE_DATA_RICEV");
		if (!nomeFile.equals(""))
			t += "\n Nome del file: " + nomeFile;
		if (!id.equals(""))
			t += "\n Identificativo della dichiarazione attribuito dall'utente: " + id;
		// EL receipts omit the version line.
		if (!recQ.substring(27, 29).equals("EL"))
			t += "\n " + getDato("NOTE_VERSIONE_DIC") + ": " + getDato("NOTE_VERSIONE");
		// The check code is printed only for accepted records longer than 2000 characters.
		if (recQ.substring(17, 18).equals("R") && recQ.length() > 2000)
			t += "\n\n Codice di riscontro della ricevuta: " + getDato("HASH_RICEVUTA");
		return t;
	}

	private String getTestoRicevutaErrata(String recQ) {
		// Taken straight from record columns, not from the data source: fiscal code 38-53, model
		// 27-31, protocol 0-16 and 32-37, name 246-305.
		String cf = recQ.substring(38, 54).trim();
		String T = "\n\n                              ATTENZIONE !\n\n La ricevuta relativa alla dichiarazione modello " + recQ.substring(27, 32);
		if (recQ.substring(17, 18).equals("R"))
			T += " acquisita con protocollo\n " + recQ.substring(0, 17) + " - " + recQ.substring(32, 38) + " di : ";
		else
			T += " scartata con protocollo\n dell'invio " + recQ.substring(0, 17) + " di : ";
		T += "\n\n   codice fiscale : " + cf + "\n";
		T += "   " + etichetta(cf).toLowerCase() + nome(cf, recQ.substring(246, 306)) + "\n\n";
		T += " non pu\u00f2 essere prodotta  in  quanto la versione dell'applicazione utilizzata  non  e'\n l'ultima disponibile. E' necessario effettuare l'aggiornamento del software relativo\n all'applicazione  \"Servizio telematico\".";
		return T;
	}

	/**
	 * Label of a name: a 16-character code is a person.
	 */
	private String etichetta(String cf) {
		// For example "RSSMRA70A01H501U" has 16 characters, so it gets the person label; any other
		// length gets the business-name label.
		return cf.length() == 16 ? "Cognome e nome : " : "Denominazione  : ";
	}

	/**
	 * A person's surname fills the first 24 characters of the name; quotes and brackets are
	 * dropped.
	 */
	private String nome(String cf, String denom) {
		// A blank name prints as "---".
		if (denom.trim().equals(""))
			return "---";
		// For a person the first 24 characters are the surname, so "ROSSI" padded to 24 followed
		// by "MARIO" becomes "ROSSI MARIO".
		if (cf.length() == 16 && denom.length() > 24)
			denom = denom.substring(0, 24).trim() + " " + denom.substring(24).trim();
		return denom.trim().replace("\"", "").replace("(", "").replace(")", "");
	}

	/**
	 * A title of the left column, padded to its width.
	 */
	private String titolo(String t) {
		// Pads the visible title to 29 characters: "DATI DEL CONTRIBUENTE" (21) gets
		// W.substring(22), 7 spaces, giving 1+21+7; titles of 28 or more characters still get one
		// space.
		return " ~2" + t + "~1" + W.substring(Math.min(t.length() + 1, W.length() - 1));
	}

	private String getRigheQuadri(String intestazione, String quadri, String nessuno) {
		if (quadri.trim().equals(""))
			return intestazione + nessuno + "\n";
		StringBuffer s = new StringBuffer();
		String resto = quadri.trim();
		// Lists longer than 64 characters wrap at a space onto lines under the first.
		while (resto.length() > 64) {
			int k = resto.substring(0, 64).lastIndexOf(" ");
			if (k == -1)
				k = 64;
			s.append((s.length() == 0 ? intestazione : W.substring(8)) + resto.substring(0, k) + "\n");
			resto = resto.substring(k).trim();
		}
		s.append((s.length() == 0 ? intestazione : W.substring(8)) + resto + "\n");
		return s.toString();
	}

	/**
	 * An empty vector gives "", and a separator goes only between rows.
	 */
	private String unisci(Vector righe, String separatore) {
		StringBuffer s = new StringBuffer();
		for (int k = 0; k < righe.size(); k++) {
			if (k > 0)
				s.append(separatore);
			s.append((String) righe.elementAt(k));
		}
		return s.toString();
	}
}
