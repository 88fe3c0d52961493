/*
 * Validates one obligation row of an employer and records it on the parent DUKAngajator. checkTag
 * reads the budget code, obligation code, amount owed, deductible and payment through the shared
 * validator. It checks that the two codes are paired correctly and that the obligation code is not
 * repeated, and writes per-obligation values into the parent's arrays for later employer-level
 * checks. aggregation then adds the payment to the parent's running total and appends the row to
 * its list.
 */
package valnedex.v0;

import valnedex.DUKParameters;

import java.util.Arrays;

public class DUKAngajatorA extends DUKDataObjectRoot
{

	/**
	 * Reused as the binary search probe; only its obligation code is set before each search.
	 */
	DUKParameters.DUKOblig _key = new DUKParameters.DUKOblig( "" , "" , -1 , "" );

	String _A_codBugetar;
	String _A_codOblig;
	String _A_datorat;
	long _A_datorat_f;
	String _A_deductibil;
	long _A_deductibil_f;
	String _A_plata;
	long _A_plata_f;

	public DUKAngajatorA( ValneDex validator , DUKDataObjectRoot parent )
	{
		super( validator , parent );
	}

	@Override
	public void initialization()
	{
		_A_codBugetar = null;
		_A_codOblig  = null;
		_A_datorat  = null;
		_A_datorat_f  = 0;
		_A_deductibil = null;
		_A_deductibil_f = 0;
		_A_plata = null;
		_A_plata_f  = 0;
	}

	@Override
	public void checkTag( int level )
	{
		startValidation( 0 );
		DUKAngajator parent = ( DUKAngajator ) _parent;

		//determina codul bugetar
		_A_codBugetar = _validator.nextAttributeInList( _params._A_codBugetarList , "A_codBugetar" , 10 , 4 , 1 );
		// Saved before the next read, so the pairing check below runs only when both codes were
		// read without errors.
		long codBugetarErrors = _validator.hasCurrentAttributeErrors();

		//determina codul de obligatie
		_A_codOblig = _validator.nextAttributeInList( _params._A_cod_obligList , "A_codOblig" , 3 , 4 , 1 );
		int idxOblig = -1;
		if( _validator.hasCurrentAttributeErrors() == 0 && codBugetarErrors == 0 ) //nu s-au produs erori pe cei doi parametri A_codBugetar si A_codOblig
		{
			_key._oblig = _A_codOblig;
			// The matched table entry supplies the obligation's slot in the parent arrays and the
			// budget code it must be paired with.
			int idxC = Arrays.binarySearch( _params._A_codOblig_Bugetar , _key );
			idxOblig = _params._A_codOblig_Bugetar[idxC]._index;
			if( !(_params._A_codOblig_Bugetar[idxC]._bugetar.equals( _A_codBugetar )) )
			{
				_validator.addError( 0 , "A_codBugetar" , ""
						,  _validator.fillParams( "cod bugetar (@0@) incorect asociat cu cod obligatie (@1@)" , _A_codBugetar , _A_codOblig ) );
			}

			// A non-null slot means an earlier row of the same employer already used this
			// obligation code; the first row to use a code claims the slot.
			if( parent._A_codOblig[idxOblig] != null ) //verifica daca acest cod de obligatie a mai fost introdus
				_validator.addError( 1 , "A20" , "A_codOblig nu poate avea aparitii multiple"
						,  _validator.fillParams( "cod obligatie (@0@) a mai fost introdus" , _A_codOblig ) );

			else
			{
				parent._A_codOblig[idxOblig] = _A_codOblig;
			}
		}

		_A_datorat = _validator.nextAttributeInInterval( DUKConst.LONG_0 , DUKConst.LONG_15 , "A_datorat" , 0 , 1 , 1 );
		_A_datorat_f = _validator._integerValue;

		//memoreaza aici ca exista aceasta obligatie
		if( (idxOblig >= 0)&&( _validator.hasCurrentAttributeErrors() == 0) )
		{
			// Stored only when the obligation matched and A_datorat read cleanly, so an unmatched
			// or erroneous row leaves the slot untouched.
			parent._A_datorat_introdus[idxOblig] = _A_datorat_f;
		}

		_A_deductibil = _validator.nextAttributeInInterval( DUKConst.LONG_0 , DUKConst.LONG_15 , "A_deductibil" , 0 , 1 , 0 );
		_A_deductibil_f = _validator._integerValue;

		// From here idxOblig is one-based. An unmatched row (-1) becomes 0, which skips both the
		// deductible rule and every switch case. Example: slot 2 becomes 3, and its deductible
		// goes into _A_deductibil_A22[0].
		idxOblig ++;
		// A nonzero deductible is an error for positions 1-2, 7-13, 16 and 18 onward. Only
		// positions 3-6, 14, 15 and 17 may carry one, and these are the positions stored by the
		// switch.
		if( ( idxOblig >= 1 ) && ( _A_deductibil_f > 0 )&&(
		//A_deductibil permis doar pentru anumite coduri de obligatie
			   ( idxOblig < 3) || ( idxOblig > 6 && idxOblig < 14) || (idxOblig == 16) || (idxOblig > 17) ) )
		{
			_validator.addError( 1 , "A22.1" , "", _validator.fillParams( "A_deductibil (@0@) = 0 pt. cod_obligatie=@1@" , _A_deductibil , _params.getCodOblig( idxOblig-1 ) ) );
		}

		// Maps the permitted positions to seven slots: 3-6 to 0-3, 17 to 4, 14 to 5, 15 to 6.
		switch( idxOblig )
		{
			case  3:
			case  4:
			case  5:
			case  6:
				parent._A_deductibil_A22[idxOblig-3] = _A_deductibil_f;
				break;

			case 14:
				parent._A_deductibil_A22[5] = _A_deductibil_f;
				break;

			case 15:
				parent._A_deductibil_A22[6] = _A_deductibil_f;
				break;

			case 17:
				parent._A_deductibil_A22[4] = _A_deductibil_f;
				break;

			default:
				break;
		}

		_A_plata = _validator.nextAttributeInInterval( DUKConst.LONG_0 , DUKConst.LONG_15 , "A_plata" , 0 , 1 , 1 );
		_A_plata_f = _validator._integerValue;
		// Example: datorat 1000 and deductibil 200 require plata 800.
		long diff = _A_datorat_f - _A_deductibil_f;
		if( _A_plata_f != diff )
		{
			_validator.addError( 1 , "A23" , ""
					, _validator.fillParams( "A_plata (@0@) = A_datorat - A_deductibil (@1@)" , _A_plata , Long.toString( diff ) ) );
		}
		// The payment for obligation code 602 is kept in the parent's A21.1 fields.
		if( "602".equals( _A_codOblig ) )
		{
			parent._exists_A21_1 = true;
			parent._val_A21_1 = _A_plata_f;
		}
		endValidation( 0 );
	}

	/**
	 * Adds this obligation's payment to the employer total checked as A19, and its row to the
	 * employer's list of obligations.
	 */
	@Override
	public void aggregation( int level )
	{
		((DUKAngajator) _parent)._aggA_plata_A19 += _A_plata_f; //A19
		((DUKAngajator) _parent)._rows_A.add( new String[] { _A_codOblig , _A_codBugetar , _A_datorat , _A_deductibil , _A_plata } );
	}
}
