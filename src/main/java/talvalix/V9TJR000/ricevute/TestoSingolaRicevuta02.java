/*
 * Declares no members, so all behaviour is inherited from Ricevuta02.
 */
package talvalix.V9TJR000.ricevute;

public class TestoSingolaRicevuta02 extends Ricevuta02 {

}
