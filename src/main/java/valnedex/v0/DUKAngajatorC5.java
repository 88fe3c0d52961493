/*
 * Validates one subsidy row of an employer. checkTag reads the subsidy code and the recovered and
 * returned amounts, and reports a subsidy code already seen on the same employer. aggregation adds
 * the amounts to the parent's totals.
 */
package valnedex.v0;

public class DUKAngajatorC5 extends DUKDataObjectRoot
{
	String _C5_subv;
	long _C5_subv_f;
	String _C5_recuperat;
	long _C5_recuperat_f;
	String _C5_restituit;
	long _C5_restituit_f;

	public DUKAngajatorC5( ValneDex validator , DUKDataObjectRoot parent )
	{
		super( validator , parent );
	}

	@Override
	public void initialization()
	{
		_C5_subv = null;
		_C5_subv_f = 0;
		_C5_recuperat = null;
		_C5_recuperat_f = 0;
		_C5_restituit = null;
		_C5_restituit_f = 0;
	}

	@Override
	public void checkTag( int level )
	{
		DUKAngajator parent = ( DUKAngajator ) _parent;
		startValidation( 0 );
		_C5_subv = _validator.nextAttributeInInterval( 1 , 10 , "C5_subv" , 0 , 1 , 0 );
		_C5_subv_f = _validator._integerValue;

		//cate un bit pentru fiecare cod de subventie deja intalnit
		if( ( parent._flag_A92 & ( 1 << _C5_subv_f ) ) != 0 )
			_validator.addError( 1 , "A92" , ""
					, _validator.fillParams( "duplicare cod subventie C5_subv (@0@)" , _C5_subv ) );
		// Each code sets bit 1 << code in the parent flag, and the bit is set even after a
		// duplicate error. Example: the first row with code 3 sets bit value 8, so a second row
		// with code 3 finds that bit set and reports A92.
		parent._flag_A92 |= 1 << _C5_subv_f;

		_C5_recuperat = _validator.nextAttributeInInterval( DUKConst.LONG_0 , DUKConst.LONG_15 , "C5_recuperat" , 0 , 1 , 0 );
		_C5_recuperat_f = _validator._integerValue;
		_C5_restituit = _validator.nextAttributeInInterval( DUKConst.LONG_0 , DUKConst.LONG_15 , "C5_restituit" , 0 , 1 , 0 );
		_C5_restituit_f = _validator._integerValue;

		endValidation( 0 );
	}

	/**
	 * The recovered amount feeds both the A22.17 and V79.2 totals, and the returned amount feeds
	 * V79.1.
	 */
	@Override
	public void aggregation( int level )
	{
		((DUKAngajator) _parent)._agg_A22_17 += _C5_recuperat_f;
		((DUKAngajator) _parent)._agg_V79_1  += _C5_restituit_f;
		((DUKAngajator) _parent)._agg_V79_2  += _C5_recuperat_f;
	}
}
