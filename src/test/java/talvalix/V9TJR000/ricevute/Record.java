package talvalix.V9TJR000.ricevute;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Builds fixed-width records and files for the tests. */
final class Record {

  private Record() {
  }

  /** A record of n spaces with each text put at its offset: rec(n, pos1, text1, pos2, text2...). */
  static String rec(int n, Object... campi) {
    char[] b = new char[n];
    java.util.Arrays.fill(b, ' ');
    for (int i = 0; i < campi.length; i += 2) {
      String t = (String) campi[i + 1];
      t.getChars(0, t.length(), b, (Integer) campi[i]);
    }
    return new String(b);
  }

  /** A person's name: the surname in 24 characters, then the first name. */
  static String nome(String cognome, String nome) {
    return String.format("%-24s", cognome) + nome;
  }

  /** An 8-character code followed by its value right-aligned in 16. */
  static String dato(String codice, String valore) {
    return codice + String.format("%16s", valore);
  }

  static File scrivi(File cartella, String... righe) throws IOException {
    File f = new File(cartella, "in.txt");
    Files.write(f.toPath(), (String.join("\n", righe) + "\n").getBytes(StandardCharsets.UTF_8));
    return f;
  }

  static String leggi(File f) throws IOException {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }
}
