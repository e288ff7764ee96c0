package talvalix.V9TJG000.generale;

/**
 * Versione dell'applicazione.
 */
public class VersioneApplicazione {

  /**
   * Versione del tracciato delle ricevute gestito dall'applicazione. Le ricevute la confrontano,
   * dal terzo carattere in poi, con quella del file (record P, colonne 462-467): un file piu'
   * recente non viene elaborato.
   */
  private static final String VERSIONE_RICEVUTE = "RV005";

  public String getVersioneRicevute() {
    return VERSIONE_RICEVUTE;
  }
}
