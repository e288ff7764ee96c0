package talvalix.V9TJU000.utility;

import java.io.File;

/**
 * Cartella di lavoro dell'applicazione.
 */
public class CurrentDirectory {

  /**
   * La cartella di lavoro (user.dir) con il separatore finale.
   */
  public static String getRoot() {
    return System.getProperty("user.dir") + File.separator;
  }
}
