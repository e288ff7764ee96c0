package talvalix.V9TJR000.ricevute;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Legge la descrizione di un codice di errore dalla tabella prog/scartiNN.txt (NN = anno, colonne
 * 30-32 del record). Ogni riga: codice errore, uno spazio, descrizione.
 */
public class LeggiScarti {

  private String descrizione = "";

  public LeggiScarti(String anno, String codice) {
    this(anno, codice, "E");
  }

  public LeggiScarti(String anno, String codice, String tipoChiamata) {
    String nomeFile = LeggiCodici.cartellaTabelle(tipoChiamata) + "scarti" + anno + ".txt";
    try {
      BufferedReader in = new BufferedReader(new FileReader(nomeFile));
      String riga;
      while ((riga = in.readLine()) != null) {
        if (riga.startsWith(codice + " ")) {
          descrizione = riga.substring(codice.length() + 1);
          break;
        }
      }
      in.close();
    }
    catch (IOException e) {
      // Tabella assente o illeggibile: nessuna descrizione
    }
  }

  /**
   * La descrizione del codice, o "" se la tabella non lo contiene.
   */
  public String getDescrizione() {
    return descrizione;
  }
}
