package talvalix.V9TJU000.utility;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Impagina il testo di una ricevuta scritto in un file. Le parti separate da una riga "@#" sono
 * impaginate ciascuna per conto proprio; i marcatori "~S" indicano dove una pagina puo' finire,
 * cosi' una sezione che non sta nel resto della pagina inizia su una nuova. Dalla pagina
 * daPagina[i] della parte i ogni pagina inizia con intestazioni[i]. Le pagine sono unite da "\f".
 */
public class SectionSeparator {

  /** Righe per pagina, intestazione compresa. */
  public static final int RIGHE_PAGINA = 60;

  private String nomeFile;
  private Vector daPagina;
  private Vector intestazioni;
  private boolean cancellaFile;
  private boolean formatoPDF = false;

  /**
   * @param cancellaFile true: exec cancella il file dopo averlo letto
   */
  public SectionSeparator(String nomeFile, Vector daPagina, Vector intestazioni, boolean cancellaFile) {
    this.nomeFile = nomeFile;
    this.daPagina = daPagina;
    this.intestazioni = intestazioni;
    this.cancellaFile = cancellaFile;
  }

  /**
   * Formato PDF: i marcatori "~2"/"~1" restano per chi scrive il PDF; in stampa sono tolti.
   */
  public void setFormatoPDF(boolean formatoPDF) {
    this.formatoPDF = formatoPDF;
  }

  public String exec() throws IOException {
    File f = new File(nomeFile);
    String testo = new String(Files.readAllBytes(f.toPath()));
    if (cancellaFile) {
      f.delete();
    }
    StringBuffer risultato = new StringBuffer();
    Vector parte = new Vector();
    int numParte = 0;
    String[] righe = testo.split("\n", -1);
    int ultima = righe.length;
    if (testo.endsWith("\n")) {
      ultima--;
    }
    for (int i = 0; i <= ultima; i++) {
      if (i == ultima || righe[i].equals("@#")) {
        if (numParte > 0) {
          risultato.append('\f');
        }
        impagina(parte, numParte, risultato);
        parte = new Vector();
        numParte++;
      }
      else {
        parte.addElement(righe[i]);
      }
    }
    String pagine = risultato.toString();
    if (!formatoPDF) {
      pagine = pagine.replace("~2", "").replace("~1", "");
    }
    return pagine;
  }

  /**
   * Aggiunge a risultato le pagine di una parte, ogni riga chiusa da "\n".
   */
  private void impagina(Vector righe, int numParte, StringBuffer risultato) {
    String intestazione = null;
    int primaPagina = 1;
    if (intestazioni != null && numParte < intestazioni.size() && intestazioni.elementAt(numParte) != null) {
      intestazione = intestazioni.elementAt(numParte).toString();
      primaPagina = ((Integer) daPagina.elementAt(numParte)).intValue();
    }
    // Each section starts at a line holding "~S" and runs to the next one.
    Vector sezioni = new Vector();
    Vector sezione = new Vector();
    for (int i = 0; i < righe.size(); i++) {
      String riga = (String) righe.elementAt(i);
      if (riga.indexOf("~S") != -1 && !sezione.isEmpty()) {
        sezioni.addElement(sezione);
        sezione = new Vector();
      }
      sezione.addElement(riga.replace("~S", ""));
    }
    sezioni.addElement(sezione);

    int numPagina = 1;
    int righePagina = 0;
    int righeIntestazione = 0;
    for (int s = 0; s < sezioni.size(); s++) {
      Vector corrente = (Vector) sezioni.elementAt(s);
      if (righePagina > righeIntestazione && righePagina + corrente.size() > RIGHE_PAGINA) {
        righePagina = RIGHE_PAGINA;
      }
      for (int i = 0; i < corrente.size(); i++) {
        if (righePagina >= RIGHE_PAGINA) {
          risultato.append('\f');
          numPagina++;
          righePagina = 0;
          righeIntestazione = 0;
        }
        if (righePagina == 0 && intestazione != null && numPagina >= primaPagina) {
          String[] righeInt = intestazione.split("\n", -1);
          int n = intestazione.endsWith("\n") ? righeInt.length - 1 : righeInt.length;
          for (int j = 0; j < n; j++) {
            risultato.append(righeInt[j]).append('\n');
          }
          righePagina = n;
          righeIntestazione = n;
        }
        risultato.append(corrente.elementAt(i)).append('\n');
        righePagina++;
      }
    }
  }
}
