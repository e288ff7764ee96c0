/*
 * Declares no members, so all behaviour is inherited from Ricevuta01.
 */
package talvalix.V9TJR000.ricevute;

public class TestoSingolaRicevuta01 extends Ricevuta01 {

}
