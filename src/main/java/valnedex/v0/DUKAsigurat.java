/*
 * Validates one insured person under an employer and, in aggregation, runs that person's
 * cross-checks. checkTag counts the person on the parent and reads the identity and replacement
 * identity, the employment dates, the health fund and the two insurance flags. aggregation
 * compares each _agg_ total with its _val_ field, reads the type flags, counters and certificate
 * keys, and checks CNP uniqueness against a set shared on the parent across all insured rows. In
 * this class, those compared fields are assigned only by the reset in initialization.
 */
package valnedex.v0;

import java.util.Arrays;
import java.util.Date;

public class DUKAsigurat extends DUKDataObjectRoot
{
	long _cnt_A25;
	long _agg_A28;
	long _cnt_A29;

	long _agg_S59;
	long _val_S59;
	long _agg_S65;
	long _val_S65;
	long _agg_S66;
	long _val_S66;
	long _agg_S68;
	long _val_S68;
	long _agg_S69;
	long _val_S69;
	long _agg_S70;
	long _val_S70;
	long _agg_S75;
	long _val_S75;
	long _agg_S80;
	long _val_S80;
	long _type_S80;
	long _val_C_1;
	long _val_V57;
	/**
	 * Certificate keys: only the first _ind_S90 entries are sorted and scanned in aggregation.
	 */
	String[] _keys_S90 = new String[10];
	int _ind_S90;

	/**
	 * Type flags choose the checks in aggregation: A or B for the first CNP set and the A/B count,
	 * B for S59, S65 and S66, and C for the second CNP set.
	 */
	boolean _isTypeA;
	boolean _isTypeB;
	boolean _isTypeC;

	long _cnt_A26;
	long _val_A26;

	boolean _flag_A24;
	boolean _flag_S1;

	String _cnpAsig;
	String _idAsig;
	Long _idAsig_f;
	String _numeAsig;
	String _prenAsig;
	String _cnpAnt;
	String _numeAnt;
	String _prenAnt;
	String _dataAng;
	Date   _dataAng_f;
	String _dataSf;
	Date   _dataSf_f;
	String _casaSn;
	String _asigCI;
	long _asigCI_f;
	String _asigSO;
	long _asigSO_f;

	public DUKAsigurat( ValneDex validator , DUKDataObjectRoot parent )
	{
		super( validator , parent );
	}

	@Override
	public void initialization()
	{
		_cnt_A25 = 0;
		_agg_A28 = 0;
		_cnt_A29 = 0;

		_agg_S59 = 0;
		_val_S59 = 0;
		_agg_S65 = 0;
		_val_S65 = 0;
		_agg_S66 = 0;
		_val_S66 = 0;
		_agg_S68 = 0;
		_val_S68 = 0;
		_agg_S69 = 0;
		_val_S69 = 0;
		_agg_S70 = 0;
		_val_S70 = 0;
		_agg_S75 = 0;
		_val_S75 = 0;
		_agg_S80 = 0;
		_val_S80 = 0;
		_type_S80 = 0;

		_cnt_A26 = 0;
		_val_A26 = 0;

		// Clears the keys so an entry from a previous insured does not linger in the array.
		for( int i = 0 ; i < _keys_S90.length ; i ++ )
			_keys_S90[i] = null;
		_ind_S90 = 0;

		_val_C_1 = 0;
		_val_V57 = 0;

		_isTypeA = false;
		_isTypeB = false;
		_isTypeC = false;

		_flag_A24 = false;
		_flag_S1 = false;

		_cnpAsig = null;
		_idAsig = null;
		_numeAsig = null;
		_prenAsig = null;
		_cnpAnt = null;
		_numeAnt = null;
		_prenAnt = null;
		_dataAng = null;
		_dataAng_f = null;
		_dataSf = null;
		_dataSf_f = null;
		_casaSn = null;
		_asigCI = null;
		_asigCI_f = 0;
		_asigSO = null;
		_asigSO_f = 0;
	}

	@Override
	public void checkTag( int level )
	{
		DUKAngajator parent = ( DUKAngajator ) _parent;
		startValidation( 0 );

		// Counted before any attribute is read, so rows with errors are counted too.
		parent._cnt_V2 += 1;

		_idAsig = _validator.nextAttributeInInterval( DUKConst.LONG_0 , DUKConst.LONG_6 , "idAsig" , 0 , 1, 1 );
		_idAsig_f = _validator._integerValue;

		// The validator's label for this insured uses idAsig when it read cleanly and is
		// non-empty; otherwise the next block falls back to the CNP.
		if( _validator.hasCurrentAttributeErrors() == 0 && _idAsig != null && !_idAsig.equals( "" ) )
			_validator.setIdAsig( "idAsig = "+_idAsig );

		_cnpAsig = _validator.nextAttributeAsNif( "cnpAsig" , 1 ); //S1
		if( (( _idAsig == null )||_idAsig.equals( "" ) )&&( _cnpAsig != null )&&!_cnpAsig.equals( "" ) )
			_validator.setIdAsig( "cnp = "+_cnpAsig );

		// Enables the age check in aggregation only for a CNP that read without errors and is
		// non-empty.
		if( (_validator.hasCurrentAttributeErrors() == 0)&&( !_cnpAsig.equals( "" ) ) )
			_flag_S1 = true;

		_numeAsig = _validator.nextAttribute( "numeAsig" , 75 , 4 , 1 );
		_prenAsig = _validator.nextAttribute( "prenAsig" , 75 , 4 , 1 );

		_cnpAnt = _validator.nextAttributeAsNif( "cnpAnt" , 0 ); //S4
		_numeAnt = _validator.nextAttribute( "numeAnt" , 75 , 4 , 0 ); //S5
		_prenAnt = _validator.nextAttribute( "prenAnt" , 75 , 4 , 0 ); //S6

		// Going by the error text, a nonzero _d_rec_f marks a rectifying declaration, and only
		// then may the replacement identity fields be filled.
		if( ( (_cnpAnt != null)||(_numeAnt != null)||(_prenAnt != null) ) && ( parent._d_rec_f == 0 ) )
			_validator.addError( 1 , "S4/S5/S6" , "" , "atributele cnpAnt, numeAnt si prenAnt se completeaza numai in cazul declaratiilor rectificative" );

		_dataAng = _validator.nextAttribute( "dataAng" , 0 , 3 , 1 );
		// The parsed date is read right after each date attribute. The order check below runs only
		// when both dates are non-null.
		_dataAng_f = _validator._dateValue;
		_dataSf = _validator.nextAttribute( "dataSf" , 0 , 3 , 0 );
		_dataSf_f = _validator._dateValue;

		if( _dataAng_f != null && _dataSf_f != null )
			if( _dataSf_f.before( _dataAng_f ) )
				_validator.addError( 1 , "S8" , "Data plecare nu poate fi inainte de data angajare"
						, _validator.fillParams( "dataSf (@0@) trebuie sa fie >= dataAng minima asigurare (@1@)" , _dataSf , _dataAng ) );

		_casaSn = _validator.nextAttributeInList( _params._casaAngList , "casaSn" , 2 , 4 , 0 ); //S9

		_asigCI = _validator.nextAttributeInInterval( 1 , 2 , "asigCI" , 0 , 1 , 1 );
		_asigCI_f = _validator._integerValue;

		_asigSO = _validator.nextAttributeInInterval( 1 , 2 , "asigSO" , 0 , 1 , 1 );
		_asigSO_f = _validator._integerValue;

		endValidation( 0 );
	}

	@Override
	public void aggregation( int level )
	{
		DUKAngajator parent = ( DUKAngajator ) _parent;

		if( _asigSO_f == 1 && _flag_A24 ) //verifica cod neasigurat
			parent._totAsig_A24 ++;

		if( (_val_A26 > 0)&&(_cnt_A26 == 0) ) //verifica existenta in lista A6
			parent._totAsig_A26 ++;

		//verifica multiplicari de cnp
		String cnp;
		// Suffixes keep two separate sets of CNPs in one parent collection. An A and a B insured
		// with the same CNP clash; an A and a C insured do not.
		if( _isTypeA || _isTypeB )
		{
			parent._cntAsigA_B += 1;
			cnp = _cnpAsig + "_1";
			if( parent._coll_S1.contains( cnp ) )
				_validator.addError( 1 , "S1.1" , "" , "mai exista un asigurat de tip A sau B cu acelasi CNP" );
			else
				parent._coll_S1.add( cnp );
		}
		if( _isTypeC )
		{
			cnp = _cnpAsig + "_2";
			if( parent._coll_S1.contains( cnp ) )
				_validator.addError( 1 , "S1.1" , "" , "mai exista un asigurat de tip C cu acelasi CNP" );
			else
				parent._coll_S1.add( cnp );
		}

		// Skipped when C_1 is 3. The first CNP digit selects the century: 1 or 2 gives 1900 and 5
		// or 6 gives 2000. Any other first digit leaves yasig at 0, and no age check runs.
		if( _flag_S1 && _val_C_1 != 3 ) //verifica varsta asiguratului
		{
			long yasig = 0;
			if( ( _cnpAsig.startsWith( "1" ) ) || ( _cnpAsig.startsWith( "2" ) ) )
				yasig = 1900;
			else
			if( ( _cnpAsig.startsWith( "5" ) ) || ( _cnpAsig.startsWith( "6" ) ) )
				yasig = 2000;
			if( yasig > 0 )
			{
				// Digits 2-3 add the year within the century, and digits 4-5 hold the birth month.
				// Example: with a minimum of 16, an age of exactly 16, birth month 7 and report
				// month 6, S1.2 is reported.
				yasig += Long.parseLong( _cnpAsig.substring( 1 , 3 ) );
				long vasig = parent._an_r_f - yasig;

				//la egalitate de ani se compara luna de raportare cu luna nasterii
				if( ( vasig < _params._varstaMin )
						|| ( ( vasig == _params._varstaMin )
								&& (parent._luna_r_f < Long.parseLong( _cnpAsig.substring( 3 , 5 ) ) ) ) )
					_validator.addError( 1 , "S1.2" , ""
							, _validator.fillParams( "varsta asigurat (@0@) trebuie sa fie > varsta minima asigurare (@1@) (pt. egalitate verificati luna)" , Long.toString( vasig ) , Long.toString( _params._varstaMin ) ) );
			}
		}

		// The three sums over medical-leave entries are checked only for type B.
		if( _isTypeB && _agg_S59 != _val_S59 )
			_validator.addError( 1 , "S59" , "Daca B3_6 <> Suma(D_16): total nr. zile lucratoare din concediile medicale - mod de calcul eronat", _validator.fillParams( "B3_6 (@0@) = Suma(asiguratD.D_16 (@1@)" , Long.toString( _val_S59 ) , Long.toString( _agg_S59 ) ) );

		if( _isTypeB && _agg_S65 != _val_S65 )
			_validator.addError( 1 , "S65" , "total indemnizatie sanatate suportata de angajator pt. concediile medicale - mod de calcul eronat", _validator.fillParams( "B3_12 (@0@) = Suma(asiguratD.D_20 (@1@)" , Long.toString( _val_S65 ) , Long.toString( _agg_S65 ) ) );

		if( _isTypeB && _agg_S66 != _val_S66 )
			_validator.addError( 1 , "S66" , "total indemnizatie sanatate suportata din FNUASS pt. concediile medicale - mod de calcul eronat", _validator.fillParams( "B3_13 (@0@) = Suma(asiguratD.D_21 (@1@)" , Long.toString( _val_S66 ) , Long.toString( _agg_S66 ) ) );

		//verificarea suma B1_9 = B4_2
		if( _agg_S68 != _val_S68 )
			_validator.addError( 1 , "S68" , ""
					, _validator.fillParams( "B4_2 (@0@) = Suma(asiguratB1.B1_9 (@1@)" , Long.toString( _val_S68 ) , Long.toString( _agg_S68 ) ) );

		//erori de calcul pe asigurarile de SOMAJ pentru asiguratB1
		if( _agg_S69 != _val_S69 && _asigSO_f == 1 )
			_validator.addError( 1 , "S69" , "Baza Contributie Individuala SOMAJ calculata eronat"
					, _validator.fillParams( "daca asigSO = 1 atunci B4_3 (@0@) = Suma(asiguratB1.B1_10) (pt. asigurat.B1_1 = 1 sau 3) (@1@)" , Long.toString( _val_S69 ) , Long.toString( _agg_S69 ) ) );
		// S69 and S70 apply only when asigSO is 1.
		if( _agg_S70 != _val_S70 && _asigSO_f == 1 )
			_validator.addError( 1 , "S70", "Contributie Individuala SOMAJ calculata eronat"
					, _validator.fillParams( "daca asigSO = 1 atunci B4_4 (@0@) = B4_4 calculat cf. regulii (@1@)" , Long.toString( _val_S70 ) , Long.toString( _agg_S70 ) ) );

		if( _agg_S75 != _val_S75 )
			_validator.addError( 1 , "S75" , "Baza de calcul pentru plata fondului de garantare incorecta"
					, _validator.fillParams( "B4_14 (@0@) = Suma(asiguratB1.B1_5) (@1@)" , Long.toString( _val_S75 ) , Long.toString( _agg_S75 ) ) );

		// S80.1 is not checked for type values 0, 10, 13, 14, 17 and 18.
		if( _type_S80 != 0 && _type_S80 != 10 && _type_S80 != 13 && _type_S80 != 14 && _type_S80 != 17 && _type_S80 != 18 )
			if( _agg_S80 != _val_S80 )
				_validator.addError( 1 , "S80.1" , ""
					, _validator.fillParams( "C_5 (@0@) = C_5 calculat cf. regulii (@1@)" , Long.toString( _val_S80 ) , Long.toString( _agg_S80 ) ) );

		// Sorting makes equal keys adjacent, so one pass over neighbours finds a duplicate. The
		// break limits this to one S90 error per insured.
		Arrays.sort( _keys_S90 , 0 , _ind_S90 ); //returneaza o singura eroare pt. certificate duplicate
		for( int i = 0 ; i < _ind_S90 - 1 ; i ++ )
			if( _keys_S90[i].equals( _keys_S90[i+1] ) )
			{
				// Splits on the literal "?%" (the ? is escaped for the regex) and uses the first
				// two parts as the certificate identifiers.
				String cert[] = _keys_S90[i].split( "\\?%" );
				_validator.addError( 1 , "S90" , _validator.fillParams( "Certificatul medical (@0@ / @1@) nu este unic pe raportare" , cert[0] , cert[1] )
					, _validator.fillParams( "perechea D_1 (@0@), D_2 (@1@) trebuie sa fie unica pe asigurat" , cert[0] , cert[1] ) );
				break;
			}

//totalizare zile lucrate vs. luna raportare
		long nzl = _params.nzl( parent._luna_r_f , parent._an_r_f );

		// Going by the messages, the days in _val_V57 must not exceed the working days of the
		// report month returned by nzl.
		if( _val_V57 > nzl )
			_validator.addError( 1 , "V57" , "Total zile lucrate + prestatii > numar zile lucratoare din luna"
				, _validator.fillParams( "asigurat.B4_1 + asigurat.B3_1 + asigurat.B3_2 + asigurat.B3_3 + asigurat.B3_5 (@0@) <= NZL (@1@)" , Long.toString( _val_V57 ) , Long.toString( nzl ) ) );

		if( _casaSn == null)
		{
			// A missing health fund is accepted only when the insured is neither type A nor type B
			// and C_1 is 17 or 18; every other case reports S9.
			if( !_isTypeA && !_isTypeB && ( _val_C_1 == 17 || _val_C_1 == 18 ) )
			{

			}
			else
				_validator.addError( 1 , "S9" , "campul casa asigurari sanatate asigurat necompletat" , "Camp casa de asigurare de sanatate oblicatoriu mai putin cazul in care nu exista sectiune A sau B si C_1 este 17 sau 18" );
		}

	}
}
