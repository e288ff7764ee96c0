package talvalix.V9TJR000.ricevute;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import talvalix.V9TJU000.utility.CurrentDirectory;

/**
 * Legge la tabella dei codici dei dati significativi (prog/codiciNN.txt, NN = caratteri 3-4 del
 * modello). Ogni riga: modello (5 caratteri), codice (8 caratteri), descrizione.
 */
public class LeggiCodici {

  private Vector vCodici = new Vector();
  private Vector vDescrizione = new Vector();

  public LeggiCodici(String modello) {
    this(modello, "E");
  }

  public LeggiCodici(String modello, String tipoChiamata) {
    String nomeFile = cartellaTabelle(tipoChiamata) + "codici" + modello.substring(3, 5) + ".txt";
    try {
      BufferedReader in = new BufferedReader(new FileReader(nomeFile));
      String riga;
      while ((riga = in.readLine()) != null) {
        if (riga.length() >= 13 && riga.startsWith(modello)) {
          vCodici.addElement(riga.substring(5, 13));
          vDescrizione.addElement(riga.substring(13));
        }
      }
      in.close();
    }
    catch (IOException e) {
      // Tabella assente o illeggibile: elenchi vuoti
    }
  }

  /**
   * Cartella delle tabelle: getRoot()/prog/ per le chiamate "E" (o senza tipo), getRoot() per le
   * altre.
   */
  static String cartellaTabelle(String tipoChiamata) {
    if (tipoChiamata.equals("E")) {
      return CurrentDirectory.getRoot() + "prog" + File.separator;
    }
    return CurrentDirectory.getRoot();
  }

  public Vector getCodici() {
    return vCodici;
  }

  public Vector getDescrizione() {
    return vDescrizione;
  }
}
