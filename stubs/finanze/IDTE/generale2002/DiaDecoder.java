/*
 * STAND-IN: a small working replacement for the diagnostic decoder of the checking software
 * (outside code that cannot be had here). It decodes an error block of a rejected-declaration
 * record itself and takes the message from its own small table.
 */
package finanze.IDTE.generale2002;

import java.io.IOException;

public class DiaDecoder {

  /** Codes of the checking software (above 999) and their messages. */
  private static final String[][] MESSAGGI = {
    {"1001", "Codice fiscale del contribuente formalmente errato"},
    {"1002", "Reddito complessivo diverso dalla somma dei redditi dei quadri"},
    {"1010", "Imposta netta maggiore dell'imposta lorda"},
    {"1020", "Quadro obbligatorio non compilato"},
  };

  protected DiaDecoder() {
  }

  public static DiaDecoder getInstance(String modello) throws IOException {
    return new DiaDecoder();
  }

  /**
   * The whole printable diagnostic of a 105-character error block (type 17-19, code 19-23, field
   * 23-31, module 31-39, value 39-71): the code line, the message and the value; "" for a code
   * the table does not hold.
   */
  public String decodificaDiagnostico(String blocco) {
    String codice = blocco.substring(19, 23).trim();
    String messaggio = null;
    for (int i = 0; i < MESSAGGI.length; i++) {
      if (MESSAGGI[i][0].equals(codice)) {
        messaggio = MESSAGGI[i][1];
      }
    }
    if (messaggio == null) {
      return "";
    }
    StringBuffer testo = new StringBuffer(" Codice errore: ").append(codice);
    String modulo = blocco.substring(31, 39).trim();
    if (!modulo.equals("") && !modulo.replace("0", "").equals("")) {
      testo.append("        N. Modulo: ").append(modulo);
    }
    String campo = blocco.substring(23, 31).trim();
    if (!campo.equals("")) {
      testo.append("        Codice campo: ").append(campo);
    }
    testo.append("\n ").append(messaggio);
    testo.append("\n Valore: [").append(blocco.substring(39, 71)).append("]");
    return testo.toString();
  }
}
