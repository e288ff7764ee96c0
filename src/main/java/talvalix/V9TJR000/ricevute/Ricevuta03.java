package talvalix.V9TJR000.ricevute;

import java.util.Vector;

/**
 * Creazione della ricevuta di presentazione 2003: il testo del 2002 con i dati di DatiRicevuta03
 * e i modelli che il 2003 aggiunge (IVC, 77S, DEF e DEP del condono).
 */
public class Ricevuta03 extends Ricevuta02 {

	private DatiRicevuta03 DR = new DatiRicevuta03();

	protected void impostaRecord(String recP, String recQ) {
		DR.setRecordP(recP);
		DR.setRecordR_Q(recQ);
		DR.setTipoChiamata("E");
	}

	protected String getDato(String chiave) {
		String dato = DR.getDato(chiave);
		// The IVC period is a bare four-digit year; the other models' periods carry their label.
		if (chiave.equals("PERIMP") && dato.length() == 4)
			return " Periodo di imposta: " + dato;
		return dato;
	}

	protected Vector getDatoVettore(String chiave) {
		return DR.getDatoVettore(chiave);
	}

	protected String getAnno() {
		return "2003";
	}

	protected String getModello(String recQ) {
		String mod = recQ.substring(27, 30);
		if (mod.equals("IVC"))
			return "COMUNICAZIONE ANNUALE DATI IVA " + getAnno();
		if (mod.equals("77S"))
			return "770 SEMPLIFICATO " + getAnno();
		if (mod.equals("DEF"))
			return "CONDONO " + getAnno() + "  PERSONE FISICHE";
		if (mod.equals("DEP"))
			return "CONDONO " + getAnno() + "  SOCIETA' ED ENTI";
		return super.getModello(recQ);
	}

	/**
	 * The 2002 blocks, with the condono type for DEF and DEP, the extraordinary operations for the
	 * VAT models, and for 77S the two signature sections in place of FIRMA.
	 */
	protected Vector getBlocchiFrontespizio(String recQ) {
		Vector blocchi = super.getBlocchiFrontespizio(recQ);
		String mod = recQ.substring(27, 30);
		if (mod.equals("DEF") || mod.equals("DEP"))
			blocchi.insertElementAt(new String[] {"TIPO_DICH_CONDONO", "TIPO DI DICHIARAZIONE"}, 1);
		if (mod.equals("IVA") || mod.equals("IVC"))
			blocchi.insertElementAt(new String[] {"OPERAZIONI_STRAORDINARIE", "OPERAZIONI STRAORDINARIE"}, 1);
		if (mod.equals("77S")) {
			for (int i = 0; i < blocchi.size(); i++) {
				if (((String[]) blocchi.elementAt(i))[0].equals("FIRMA")) {
					blocchi.setElementAt(new String[] {"FIRMA_77S_SEZ2", "FIRMA DELLA DICHIARAZIONE", "SEZIONE II"}, i);
					blocchi.insertElementAt(new String[] {"FIRMA_77S_SEZ1", "FIRMA DELLA DICHIARAZIONE", "SEZIONE I"}, i);
					break;
				}
			}
		}
		return blocchi;
	}

	/**
	 * DEF and DEP records carry their data in the condono layout.
	 */
	protected Vector getDatiContabili(String recQ) {
		if (recQ.substring(27, 30).equals("DEF") || recQ.substring(27, 30).equals("DEP"))
			return getDatoVettore("DATI_CONT_CONDONO");
		return super.getDatiContabili(recQ);
	}
}
