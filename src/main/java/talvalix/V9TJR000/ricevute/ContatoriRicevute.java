/*
 * Counts the receipts of one run, each counter starting at zero and rising by one per call;
 * Ricevuta02.getTesto bumps the selected count first on every call, then either the erroneous or
 * the printed one.
 */
package talvalix.V9TJR000.ricevute;

/**
 * Contatori delle ricevute di una elaborazione: selezionate, stampate e non prodotte (errate).
 */
public class ContatoriRicevute {

  private int ricevuteSelezionate = 0;
  private int ricevuteStampate = 0;
  private int ricevuteErrate = 0;

  public void increaseRicevuteSelezionate() {
    ricevuteSelezionate++;
  }

  public void increaseRicevuteStampate() {
    ricevuteStampate++;
  }

  public void increaseRicevuteErrate() {
    ricevuteErrate++;
  }

  public int getRicevuteSelezionate() {
    return ricevuteSelezionate;
  }

  public int getRicevuteStampate() {
    return ricevuteStampate;
  }

  public int getRicevuteErrate() {
    return ricevuteErrate;
  }
}
