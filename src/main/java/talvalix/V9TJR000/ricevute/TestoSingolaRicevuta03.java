/*
 * Declares no members, so all behaviour is inherited from Ricevuta03.
 */
package talvalix.V9TJR000.ricevute;

public class TestoSingolaRicevuta03 extends Ricevuta03 {

}
