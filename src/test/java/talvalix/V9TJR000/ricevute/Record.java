package talvalix.V9TJR000.ricevute;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Builds fixed-width records and files for the tests. */
final class Record {

  private Record() {
  }

  /** A table label too long for a line and with no space to break it at. */
  static final String SENZA_SPAZI = "QUADRO-DI-PROVA-CON-UN-NOME-CHE-DA-SOLO-NON-STA-IN-UNA-RIGA-DELLA-RICEVUTA";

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

  /**
   * Makes cartella the working directory (user.dir) with a copy of the shipped tables in
   * cartella/prog, each named table (pairs: name, lines) starting with the given lines. Returns
   * the working directory to put back.
   */
  static String tabelle(File cartella, String... nomeERighe) throws IOException {
    String radice = System.getProperty("user.dir");
    File prog = new File(cartella, "prog");
    prog.mkdirs();
    for (File f : new File(radice, "prog").listFiles()) {
      Files.copy(f.toPath(), new File(prog, f.getName()).toPath());
    }
    for (int i = 0; i < nomeERighe.length; i += 2) {
      File f = new File(prog, nomeERighe[i]);
      Files.write(f.toPath(), (nomeERighe[i + 1] + "\n" + leggi(f)).getBytes(StandardCharsets.UTF_8));
    }
    System.setProperty("user.dir", cartella.getPath());
    return radice;
  }

  static String leggi(File f) throws IOException {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }
}
