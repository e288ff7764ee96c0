/*
 * Builds the printable text of a filing receipt from two fixed-width records: a declaration record
 * and a receipt record. getTesto slices fields at fixed offsets, such as the date, time,
 * transmitters, model code, taxpayer, intermediary, compiled sections and up to ten code/amount
 * pairs. It assembles the text in a StringBuffer, using the private helpers to format amounts,
 * wrap long lines and strip quotes and parentheses from names. Codes are looked up through
 * LeggiCodici, and the first unrecognised one ends the build early. ContatoriRicevute is updated
 * as selected, then either failed or printed. getDescrizioneElemento and the getTestataLista
 * overloads give the row text and header for a selection list.
 */
package talvalix.V9TJR000.ricevute;

import java.util.Vector;

public class TestoSingolaRicevuta98 {

 /**
  * Permette di sistemare gli importi
  * 
  * parametri in input :
  *     valore --> importo
  */
  private String aggiustaImporti(String valore) {
     // Returns a right-aligned 21-character amount with a dot every three digits and the minus
     // just left of the first digit. For example, "-1234567" is parsed to 1234567 and filled from
     // the right as 7,6,5,'.',4,3,2,'.',1, then '-', then spaces, giving eleven spaces followed by
     // "-1.234.567". A blank value gives a fixed placeholder ending in four dashes.
     String risultato = "";	 	
     String strAppo   = "";	 	
     String strLettera= " ";	 	
    
     // Parsing through Long drops leading zeros, and it throws NumberFormatException if the
     // trimmed value is not an integer.
     Long   longAppo  = new Long(0);
    
     if (valore.trim().length() != 0)
         {
          if (valore.trim().startsWith("-"))
             {
              // The sign is stripped before parsing and remembered in strLettera, so that the loop
              // can place it in front of the digits.
              longAppo = Long.valueOf(valore.trim().substring(1));
              strLettera = "-";
             }
          else
             longAppo = Long.valueOf(valore.trim());
        
          strAppo = longAppo.toString();
        
          // The array is filled from index 20 down to 0, so the digits end up right-aligned in a
          // fixed 21-character column.
          char [] chrAppo = new char [21];   	        					 	
        
          int cifreRestanti  = 0;
          int contaCifre  = 0;
        
          cifreRestanti = strAppo.length();
        
          for (int i=20; i>=0; i--)
               {
                if (cifreRestanti > 0)
                   {
                    chrAppo[i] = strAppo.substring(cifreRestanti-1,cifreRestanti).charAt(0);
                    cifreRestanti--;
                    contaCifre++;

                    // A separator is written only when more digits remain, so "123" gets no dot
                    // and there is never a leading dot.
                    if (contaCifre == 3 && cifreRestanti > 0)
                       {
                        // Together with the loop's own decrement, this step uses two slots for one
                        // digit: one for the digit and one for the dot.
                        i--;
                        chrAppo[i] = '.';
                        contaCifre = 0;
                       }
                   }
                else
                   {
                    // The minus goes into the first free slot left of the digits, once only;
                    // strLettera is then reset so the remaining slots become spaces.
                    if (strLettera.equals("-"))
                       {
                        chrAppo[i] = '-';
                        strLettera = " ";
                       }
                    else
                       chrAppo[i] = ' ';
                   }
               }

          risultato = new String(chrAppo);
         }
     else
         risultato = "                 ----";
    
     return risultato;
 }


 /**
  * Permette di spezzare il testo su piu' righe: 78 caratteri per la prima
  * riga e 68 per le successive
  * 
  * parametri in input :
  *     testo --> testo
  */
  private String contaCaratteri(String testo) {

     // Wraps text at spaces, with at most 78 characters on the first line and 68 on the later
     // ones. Each continuation starts with a newline and ten spaces. The space at a cut is
     // dropped, and a chunk with no space is cut hard at the limit. For example, 100 characters
     // with the last space in the window at index 70 give a first line of characters 0–69, then a
     // 29-character continuation. Callers use it only for text over 78 characters; shorter text
     // would come back with a leading newline.
     String strVuoto = " ";
     String strNew     = "";
     int posChr      = 0;
     int lungh       = 0;
     String strChr     = "";
     int maxChar        = 0;
     int tagliato        = 0;

     maxChar = 78;
     String stringaAppo = testo;
     while (stringaAppo.length() > maxChar)
           {
            posChr     = 0;
            tagliato       = 0;

            // The search looks only inside the current window, so the last space before the limit
            // decides the cut.
            posChr = stringaAppo.substring(0,maxChar).lastIndexOf(strVuoto);
            if (posChr == -1)
               {
                // tagliato marks a hard cut, so the next slice keeps its first character.
                tagliato = 1;
                posChr = maxChar;
               }
            strChr = stringaAppo.substring(0,posChr);
            // Skipping one more character drops the space at a soft cut; a hard cut has no space
            // to skip.
            if (tagliato == 0)
               posChr = posChr + 1;

            stringaAppo = stringaAppo.substring(posChr);

            maxChar = 68;	
				
            // lungh counts the lines already written, so no separator is put before the first
            // line.
            if (lungh > 0)
               strNew = strNew + "\n          ";
										
            strNew = strNew + strChr;
	    
            lungh++;
           }
		
     // The last piece, which fits within 68 characters, is always appended as a continuation line.
     if (stringaAppo.length() > 0)
         strNew = strNew + "\n          " + stringaAppo;	
    
    return strNew;
 }


 /**
  * Permette di controllare la stringa (se vi sono caratteri: "())
  *     --> Nel caso li rimuove
  *     --> altrimenti non modifica la stringa
  * 
  * parametri in input :
  *     stringa --> stringa da controllare
  */
  private String controllaStringa (String stringa) {

     // Copies the string without any double quote, '(' or ')' and keeps the other characters in
     // order, so `Rossi "A" (B)` becomes `Rossi A B`.
     String strAppo    = "";
     String strNew     = "";
     char   carattere  = '"';
     char   carattere2 = '(';
     char   carattere3 = ')';
     strAppo = stringa;

     int lungh = strAppo.length();
     char[] strVect = new char[lungh];

     for (int i=0; i<lungh; i++)
         {
          strVect[i] = strAppo.charAt(i);
          if (strVect[i] != carattere && strVect[i] != carattere2 && strVect[i] != carattere3)
             strNew = strNew + strAppo.substring(i,i+1);
         }
	
     return strNew;
 }


 /**
  * Descrizione di un elemento della lista di selezione delle ricevute da stampare	
  * 
  * parametri in input :
  *     elemento --> elemento 
  */
  public String getDescrizioneElemento(String elemento)
  {
   String stringa1 = "";
   // elemento must have at least 155 characters. The 16-character code sits at 38–54 and the
   // 60-character name block at 95–155.
   String descInterm = elemento.substring(95,155);
   String codFisc = elemento.substring(38, 54);

   // La chiave deve essere di 16 caratteri, altrimenti e' una ditta
   if (codFisc.trim().length() == 16)
      descInterm = descInterm.substring(0,24).trim() + " " + descInterm.substring(24).trim();

   // The code is left untrimmed so the code column keeps a fixed width of 16 characters. A
   // 16-character code gets a name block split into a 24-character part and the rest, joined by
   // one space.
   stringa1 = "  "+ elemento.substring(38, 54)+ "  " + descInterm.trim() + " ";
	   
   // Descrizione dell'elemento
   return stringa1;
 }


 /**
  * Permette di costruire la testata da inserire nella lista di selezione delle dichiarazioni da stampare	
  */
  public String getTestataLista()
  {
        String elemento = "";
   
        elemento = "   Codice Fiscale    Denominazione" ; 
        
        return elemento;
  }
  
  /**
   * The argument is ignored; the result matches the no-argument overload.
   */
  public String getTestataLista(String progrInterno)
  {
        String elemento = "";
   
        elemento = "   Codice Fiscale    Denominazione" ; 
        
        return elemento;
  }

 /**
  * Costruisce il testo della ricevuta
  * 
  * parametri in input :
  *     dich   --> record della dichiarazione
  *     tmpRic --> record della ricevuta
  *     cont   --> contatori delle ricevute
  *     stato  --> se vale 1, in caso di codice non riconosciuto viene restituito un testo vuoto
  */
  public String getTesto(String dich, String tmpRic, ContatoriRicevute cont, Integer stato)
  {
   // dich must have at least 224 characters and tmpRic at least 600, because the fixed offsets
   // below read up to those positions.
   String ric  = tmpRic;
   String strCr = "";
   String elemPar = "";
   String elemPar1 = "";
   String impo = "";
   String elemento = "";

   StringBuffer sb = new StringBuffer(); 
   StringBuffer sbErr = new StringBuffer(); 

   // The receipt is counted as selected before any parsing. Each call that returns then adds
   // exactly one to either the failed or the printed counter.
   cont.increaseRicevuteSelezionate();

   String ric1 = " In data ";
   String ric2 = "  alle ore ";
   String ric3 = "  il sistema informativo del Ministero";
   String ric4 = " delle Finanze - Dipartimento delle Entrate   ha  acquisito  con  protocollo";
   String ric5 = " modello ";
   String ric6 = " La suddetta dichiarazione e' stata ";
   String ric7 = " L'Amministrazione Finanziaria  provvedera' ad  eseguire  sulla dichiarazione";
   String ric8 = " presentata i controlli previsti dalla  normativa vigente.";
   String ric9 = " Copia della presente ricevuta puo' essere richiesta agli uffici delle entrate,";
   String ric10 = " agli uffici delle imposte o agli uffici IVA."; 
      
  String nomeContribuente = "";
  String etichettaPresentatore = "";  
  String nomePresentatore = "";

  String etichettaContribuente = "";
  String cfContribuente = "";
  String presentataDa = "";
  String cfPresentatore = ""; 
   
  // Characters 38–46 are read as year, month and day and rearranged into day/month/year.
  // Characters 46–50 become hours:minutes.
  String dataC = dich.substring(44,46);
  String dataM = dich.substring(42,44);
  String dataA = dich.substring(38,42); 
  String data = dataC + "/" + dataM + "/" + dataA;

  String oraH = dich.substring(46,48);
  String oraM = dich.substring(48,50);
  String ora  = oraH + ":" + oraM;
   
// --------------------------------------------- 
// Dati decodificati che provengono dal modulo Dich
  String codifDA = dich.substring(63, 79);  
  // A transmission type starting with 'F' is treated as telematic below: it changes the
  // transmitter label and enables the protocol line.
  String tipoTrasmissione = dich.substring(60, 63);  

  String nomeDA = dich.substring(82, 142); // 60	
  
  String codifDAr = dich.substring(145, 161); 
  String nomeDAr = dich.substring(164, 224);

// --------------------------------------------- 
  
// --------------------------------------------- 
// COnversione in stringa dei codici
  String strCodC = dich.substring(142, 145);
  // Model code and two-character year, shown as "code/year" unless a branch below replaces the
  // label.
  String strCodD = dich.substring(27, 30) + "/" + dich.substring(30, 32);
  String strAppo = "";
  String ctrlTip4 = " - RAPPRESENTANTE";
  String ctrlTip5 = " - SOCIETA' O ASSOCIAZIONE";

  // Both "U" and "IV" models switch the labels to declarant/taxpayer, but only "U" also changes
  // the model text to "Unico/".
  if (dich.substring(27, 30).startsWith("U") ||	dich.substring(27, 30).startsWith("u") )
     {
      ctrlTip4 = " - DICHIARANTE";
      ctrlTip5 = " - CONTRIBUENTE";
      strCodD = "Unico/" + dich.substring(30, 32);
     }

  if (dich.substring(27, 30).startsWith("IV") ||	dich.substring(27, 30).startsWith("iv"))
     {
      ctrlTip4 = " - DICHIARANTE";
      ctrlTip5 = " - CONTRIBUENTE";
     }

  // These exact-code checks run after the prefix checks, and each overrides ctrlTip5 for its own
  // model.
  if (dich.substring(27, 30).equals("770"))
      ctrlTip5 = " - SOSTITUTO D'IMPOSTA";

  if (dich.substring(27, 30).equals("760"))
      ctrlTip5 = " - SOCIETA' O ENTE";

  if (dich.substring(27, 30).equals("761"))
     {
      ctrlTip5 = " - SOCIETA' O ENTE";
      strCodD = "760/bis/" + dich.substring(30, 32);
     }
// --------------------------------------------- 
  
// --------------------------------------------- 
// Dati decodificati che provengono dal modulo Ricev
  String trova = ric.substring(0, 17);
  String codifInterm = ric.substring(79, 95).trim();
  String nomeInterm = ric.substring(155, 215);

  String codifCont = ric.substring(38, 54).trim();
  String nomeCont = ric.substring(95,155);

  String numProt = ric.substring(32, 38);
  
// --------------------------------------------- 
   
  sb.append("\n");
   
   sb.append( " RICEVUTA AI SENSI DELL'ART.9, COMMA 4, DEL DECRETO DIRIGENZIALE DEL 31/7/1998" );
   sb.append( "\n" );
   sb.append( "\n" );

   sb.append( ric1 + data + ric2 + ora + ric3 );
   sb.append( "\n" );
   sb.append( ric4 );
   sb.append( "\n" );

   strCr = "";
   
   // A '1' at position 597 marks a corrective declaration. The word used depends on the model
   // prefix in the receipt record, not the one in the declaration record.
   if (ric.substring(597, 598).equals("1"))
      {
       if (ric.substring(27, 30).startsWith("IV") ||	ric.substring(27, 30).startsWith("iv"))
          strCr = "SOSTITUTIVA";
       else
          strCr = "INTEGRATIVA";
      }     

   // A '1' at 596 overrides the model label set earlier, including the "760/bis" form.
   if (ric.substring(596, 597).equals("1"))
      strCodD = "Unico/" + ric.substring(30, 32) + " NR";

   sb.append( " "+ trova + " - " + numProt + " la dichiarazione " + strCr + ric5 + strCodD + " di:" );
   sb.append( "\n" );
   sb.append( "\n" );

   // With a blank taxpayer code, the taxpayer block prints with empty values and the presenter
   // block is left out, since presentataDa stays empty.
   if (!codifCont.trim().equals(""))
      {
       cfContribuente = codifCont;  
             
       if (codifCont.trim().length() == 16)
          {
           etichettaContribuente = "cognome e nome : ";
           nomeCont = nomeCont.substring(0,24).trim() + " " + nomeCont.substring(24).trim();
          }
       else
          {
           etichettaContribuente = "denominazione  : ";
           nomeCont = nomeCont.trim();
          }
    
       nomeContribuente = controllaStringa(nomeCont);      
    
       if (!codifInterm.trim().equals(""))
          {
           cfPresentatore = codifInterm;
           presentataDa = " presentata da:";
             
           // With a blank intermediary name, neither branch sets a label, so the presenter line
           // shows only spaces.
           if (codifInterm.trim().length() == 16 && !nomeInterm.trim().equals(""))
              {          
               nomeInterm = nomeInterm.substring(0,24).trim() + " " + nomeInterm.substring(24).trim();  
               etichettaPresentatore = "cognome e nome : ";
              }

           if (codifInterm.trim().length() != 16 && !nomeInterm.trim().equals(""))
              {          
               etichettaPresentatore = "denominazione  : ";
               nomeInterm = nomeInterm.trim();        
              }
             
           nomePresentatore = controllaStringa(nomeInterm);
          } 
      } 

// TIPOLOGIA CONTRIBUENTE

   sb.append( ctrlTip5 );
   sb.append("\n" ); 
   sb.append( "   codice fiscale : " + cfContribuente );
   sb.append("\n" );
   sb.append( "   " + etichettaContribuente + nomeContribuente );
   sb.append("\n" );      
// --------------------------------------------- 
   sb.append( "\n" );

   if (!presentataDa.equals(""))
     {
// TIPOLOGIA RAPPRESENTANTE
      sb.append( ctrlTip4 );
      sb.append("\n" ); 
      sb.append( "   codice fiscale : " + cfPresentatore );
      sb.append("\n" );
      sb.append( "   " + etichettaPresentatore + nomePresentatore );
      sb.append("\n" );      
// --------------------------------------------- 
      sb.append( "\n" );
     }  

   String strCgNome = "presentata da :";
     
   // The transmitter label reads "trasmessa da" for telematic transmissions and "presentata da"
   // otherwise.
   if (tipoTrasmissione.startsWith("F")) // Controllo se telematica
       strCgNome = "trasmessa da :";

   strAppo = "";
   // The "on behalf of" section appears for code F30 or when a second transmitter code exists. In
   // that case the second transmitter is shown as the sender and the first one under "per conto
   // di".
   if (strCodC.equals("F30") || (!codifDAr.trim().equals("")))
      strAppo = " per conto di :";

   String codifTrasm = codifDA;
   String cgNome  = nomeDA;

   if (!codifDAr.trim().equals(""))
      {
       codifTrasm = codifDAr;
       cgNome  = nomeDAr;
      }

   sb.append(ric6 + strCgNome );
   sb.append("\n" ); 
   sb.append( "   codice fiscale : " + codifTrasm );
   sb.append("\n" );

   String etichetta = "";
   if (codifTrasm.trim().length() == 16)
      {
       etichetta = "  cognome e nome : ";
       cgNome = cgNome.substring(0,24).trim() + " " + cgNome.substring(24).trim();
      }
   else
      {
       etichetta = "  denominazione  : ";
       cgNome = cgNome.trim();
      }

   cgNome = controllaStringa(cgNome);    
   sb.append( " " + etichetta + cgNome + "\n" );
   
  // The protocol line appears only when it is non-blank and the transmission is telematic.
  if ( !ric.substring(54, 79).trim().equals("") && tipoTrasmissione.startsWith("F")) // Controllo se telematica
      sb.append( "   protocollo attribuito : " + ric.substring(54, 79).trim() + "\n");
   
   sb.append( "\n" );
      
  if (!strAppo.equals(""))  
     {
      sb.append(  strAppo );
      sb.append("\n" );

      sb.append( "   codice fiscale : " + codifDA );
      sb.append("\n" );
      String nomePerConto = "";
      if (codifDA.trim().length() == 16)
         {
          etichetta = "  cognome e nome : ";
          nomePerConto = nomeDA.substring(0,24).trim() + " " + nomeDA.substring(24).trim();
         }
      else
         {
          etichetta = "  denominazione  : ";
          nomePerConto = nomeDA.trim();
         }

      nomePerConto = controllaStringa(nomePerConto);
      sb.append( " " + etichetta + nomePerConto );   
      sb.append( "\n" );
      sb.append( "\n" );
      }

   sb.append( " Principali elementi risultanti dalla dichiarazione :" );
   sb.append( "\n" );

// CONSIDERO SOLAMENTE I QUADRI
// --------------------------------------------- 
  int qq = 215;
   
  elemPar = "";
  elemPar1 = "";
  
  for (int i=1; i<51; i++)
    {
     if (!ric.substring(qq, qq+2).trim().equals(""))
        {
         if (i<26)
             elemPar = elemPar + " " + ric.substring(qq, qq+2).trim();
         else
             elemPar1 = elemPar1 + " " + ric.substring(qq, qq+2).trim();
        }
     qq = qq + 2;
    }   

   // Prints two dates, read as year, month and day from 315–323 and 323–331, as the start and end
   // of the tax period.
   sb.append( "   periodo di imposta : " +
              ric.substring(321,323) + "/" + ric.substring(319,321) + "/" + ric.substring(315,319) + " - " +
              ric.substring(329,331) + "/" + ric.substring(327,329) + "/" + ric.substring(323,327) +
              "\n");   
// --------------------------------------------- 
   
   if (ric.substring(215,315).trim().equals(""))
       sb.append( "   non esistono quadri compilati " + "\n");   
   else   
       if (ric.substring(599, 600).equals("1"))
          {
           ric1 = "   quadri compilati dal contribuente : " + elemPar;
           if (ric1.trim().length() > 78)
              ric1 = "   " + contaCaratteri(ric1.trim());
           else
               ric1 = "   " + ric1.trim();
          
           sb.append( ric1 + "\n");
         
           ric1 = "    quadri compilati dal coniuge      : " + elemPar1;
           if (ric1.trim().length() > 78)
              ric1 = "   " + contaCaratteri(ric1.trim());
           else
               ric1 = "   " + ric1.trim();
          
           sb.append( ric1 + "\n");   
          }
       else
          {
           ric1 = "   quadri compilati   : " + elemPar + elemPar1;
           if (ric1.trim().length() > 78)
              ric1 = "   " + contaCaratteri(ric1.trim());
           else
               ric1 = "   " + ric1.trim();
          
           sb.append( ric1 + "\n");
          }

   sb.append("\n" );
// --------------------------------------------- 
// Utilizzo la classe per leggere i codici
// --------------------------------------------- 
  LeggiCodici leggi = new LeggiCodici(ric.substring(27, 32));   
  Vector vImpo = leggi.getCodici();
  Vector vWeb = leggi.getDescrizione();
  String et1 = "";
   
  // Ten slots of 24 characters start at 332, each an 8-character code followed by a 16-character
  // amount, ending at 572.
  int ll=332;
  String stampaCod = "N";
  int inde = 0;
  sb.append( " Dati significativi : " + "\n");

   for (int ii=1; ii<11; ii++)
       {
        if (!ric.substring(ll, ll+8).trim().equals(""))
           {
            stampaCod = "N";
            // The search compares the untrimmed 8-character slice, so table entries must match it
            // exactly, including any padding.
            if (!vImpo.isEmpty())
               inde = vImpo.indexOf(ric.substring(ll, ll+8));

            // For VA0101 and VA0102 the raw 16 characters are printed after five spaces, keeping
            // the same 21-character width that aggiustaImporti produces.
            if (ric.substring(ll, ll+8).startsWith("VA0101") || ric.substring(ll, ll+8).startsWith("VA0102"))
                impo = "     " + ric.substring(ll+8,ll+24);
            else
                impo = aggiustaImporti(ric.substring(ll+8,ll+24));
    
            if (inde != -1 && !vImpo.isEmpty())
               {
                elemento = vImpo.elementAt(inde).toString();
                et1 = vWeb.elementAt(inde).toString();
                stampaCod = "S";
               }

            if (stampaCod.equals("S"))
                sb.append( "   " + elemento + " " + et1 + " " + impo + "\n");
            else
               { 
                // Codice non riconosciuto: la versione dell'applicazione non e' aggiornata
                if ( stato.intValue() == 1)
                    ric = "";
                else
                  {
                   ric = "\n                              ATTENZIONE !\n\n La ricevuta  relativa  alla  dichiarazione modello " + strCodD + " acquisita  con  protocollo\n " + 
                         trova +
                         " - " + numProt + " di : ";              
                   sbErr.append( "\n" + ric + "\n\n");  
                   sbErr.append( "   codice fiscale : " + codifCont + "\n" ); 
                   sbErr.append( "   " + etichettaContribuente + nomeContribuente + "\n\n" );
                   sbErr.append(" non pu\u00f2 essere prodotta  in  quanto la versione dell'applicazione utilizzata  non  e'\n l'ultima disponibile. E' necessario effettuare l'aggiornamento del software relativo\n all'applicazione  \"Servizio telematico\"." );
                   
                   ric = sbErr.toString();
                  } 

                cont.increaseRicevuteErrate();
                return ric;
               }
           }
        ll = ll + 8 + 16;
       }
   
   sb.append("\n" );     

// --------------------------------------------- 
   sb.append( "\n" + ric7 + "\n" + ric8 + "\n\n" );
   sb.append( ric9 + "\n" + ric10 );
   sb.append( "\n" );
   
// --------------------------------------------- 
// Scrivo la stringa di riscontro se esiste
// --------------------------------------------- 

   if (ric.substring(17, 18).equals("R") && ric.length() > 2000)
      {
       strCr = ric.substring(2000, 2039);
    
       elemento = "\n Codice di riscontro della ricevuta: " + strCr;

       sb.append( elemento + "\n" );
      }

   // This point is reached only when every non-blank code slot was found in the table.
   cont.increaseRicevuteStampate();
   
   return sb.toString();
 } 
 
}
