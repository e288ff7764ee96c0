/*
 * Declares no members, so all behaviour is inherited from Ricevuta00.
 */
package talvalix.V9TJR000.ricevute;

public class TestoSingolaRicevuta00 extends Ricevuta00 {

}
