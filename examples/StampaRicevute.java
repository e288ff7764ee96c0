import talvalix.V9TJR000.ricevute.TestoRicevute00;
import talvalix.V9TJR000.ricevute.TestoRicevute01;
import talvalix.V9TJR000.ricevute.TestoRicevute98;
import talvalix.V9TJR000.ricevute.TestoRicevute99;

/**
 * La parte del programma ospite: trasforma un file di ricevute nel testo da stampare.
 * Uso: java -cp target/classes examples/StampaRicevute.java anno funzione fileIn fileOut
 * (anno 98, 99, 00 o 01; funzione RF, RE, RE1, RE2 o RR), dalla cartella che contiene prog/.
 */
public class StampaRicevute {

  public static void main(String[] args) {
    int esito;
    if (args[0].equals("98")) {
      esito = new TestoRicevute98().scriviFile(args[1], args[2], args[3]);
    }
    else if (args[0].equals("99")) {
      esito = new TestoRicevute99().scriviFile(args[1], args[2], args[3]);
    }
    else if (args[0].equals("00")) {
      esito = new TestoRicevute00().scriviFile(args[1], args[2], args[3]);
    }
    else {
      esito = new TestoRicevute01().scriviFile(args[1], args[2], args[3]);
    }
    System.out.println("Codice di ritorno: " + esito);
  }
}
