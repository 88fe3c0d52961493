/*
 * Holds the declaration's root and employer attributes, plus the per-document totals that child
 * tags add to. ValneDex calls initialization only at the root's start, then checkTag(0) for the
 * root and checkTag(1) for angajator on this same object, so the employer values join the root
 * values without a reset. At the root's end, aggregation(0) compares totalPlata_A with the summed
 * A_plata. It then copies the attributes and the rows collected in _rows_A into the document's
 * DUKInfo, adding each obligation's name and index from the parameters.
 */
package valnedex.v0;

import valnedex.DUKInfo;
import valnedex.DUKParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The root (level 0) and the employer (level 1) share this object; the other tags add their
 * totals to it, and aggregation(0) checks A19 and fills the DUKInfo of the document.
 */
public class DUKAngajator extends DUKDataObjectRoot
{
	/**
	 * Each String keeps the attribute as written, or null when absent; the matching _f field keeps
	 * its parsed number, which is 0 when absent or out of range.
	 */
	String _luna_r;
	long _luna_r_f;
	String _an_r;
	long _an_r_f;
	String _d_rec;
	long _d_rec_f;
	String _nume_declar;
	String _prenume_declar;
	String _functie_declar;

	String _cif;
	String _rgCom;
	String _den;
	String _adrFisc;
	String _telFisc;
	String _faxFisc;
	String _mailFisc;
	String _totalPlata_A;
	long _totalPlata_A_f;

	/**
	 * One slot per obligation of the parameters, by its _index.
	 */
	String[] _A_codOblig;
	/**
	 * Sized in initialization from the current parameters, so its length follows the obligation
	 * table of the document being read.
	 */
	long[] _A_datorat_introdus;
	/**
	 * Fixed at seven slots and zeroed in place for each document rather than reallocated.
	 */
	long[] _A_deductibil_A22 = new long[7];
	boolean _exists_A21_1;
	long _val_A21_1;
	long _aggA_plata_A19;
	/**
	 * One row per angajatorA in document order: code, budget code, datorat, deductibil, plata.
	 */
	List<String[]> _rows_A = new ArrayList<String[]>();

	int _flag_A92;
	long _agg_A22_17, _agg_V79_1, _agg_V79_2;

	long _cnt_V2, _totAsig_A24, _totAsig_A26, _cntAsigA_B;
	/**
	 * Cleared for each document; a value added twice within a declaration is held once.
	 */
	Set<String> _coll_S1 = new HashSet<String>();

	long _A_datorat_A21_13_1, _agg_A30B, _agg_A32B, _agg_A34B, _agg_A91;

	long _cnt_A40, _agg_A41, _agg_A42, _agg_A43, _agg_A44, _agg_A45;
	long _cnt_A46, _agg_A47, _agg_A48, _agg_A49;
	long _cnt_A50, _agg_A51, _agg_A52, _agg_A53;
	long _cnt_A54, _agg_A55, _agg_A56, _agg_A57;
	long _cnt_A58, _agg_A59, _agg_A60, _agg_A61;
	long _cnt_A106, _agg_A107, _agg_A108, _agg_A109;
	long _cnt_A110, _agg_A111, _agg_A112, _agg_A113;
	long _cnt_A114, _agg_A115, _agg_A116, _agg_A117;
	long _cnt_A118, _agg_A119, _agg_A120, _agg_A121;
	long _cnt_A122, _agg_A123, _agg_A124, _agg_A125;

	public DUKAngajator( ValneDex validator , DUKDataObjectRoot parent )
	{
		super( validator , parent );
	}

	@Override
	public void initialization()
	{
		_luna_r = null; _luna_r_f = 0;
		_an_r = null; _an_r_f = 0;
		_d_rec = null; _d_rec_f = 0;
		_nume_declar = null; _prenume_declar = null; _functie_declar = null;

		_cif = null; _rgCom = null; _den = null; _adrFisc = null;
		_telFisc = null; _faxFisc = null; _mailFisc = null;
		_totalPlata_A = null; _totalPlata_A_f = 0;

		// _params must already be set here, which parseDocument does for every tag before parsing
		// starts.
		_A_codOblig = new String[_params._A_codOblig_Bugetar.length];
		_A_datorat_introdus = new long[_params._A_codOblig_Bugetar.length];
		Arrays.fill( _A_deductibil_A22 , 0 );
		_exists_A21_1 = false; _val_A21_1 = 0;
		_aggA_plata_A19 = 0;
		_rows_A.clear();

		_flag_A92 = 0;
		_agg_A22_17 = 0; _agg_V79_1 = 0; _agg_V79_2 = 0;

		_cnt_V2 = 0; _totAsig_A24 = 0; _totAsig_A26 = 0; _cntAsigA_B = 0;
		_coll_S1.clear();

		_A_datorat_A21_13_1 = 0; _agg_A30B = 0; _agg_A32B = 0; _agg_A34B = 0; _agg_A91 = 0;

		_cnt_A40 = 0; _agg_A41 = 0; _agg_A42 = 0; _agg_A43 = 0; _agg_A44 = 0; _agg_A45 = 0;
		_cnt_A46 = 0; _agg_A47 = 0; _agg_A48 = 0; _agg_A49 = 0;
		_cnt_A50 = 0; _agg_A51 = 0; _agg_A52 = 0; _agg_A53 = 0;
		_cnt_A54 = 0; _agg_A55 = 0; _agg_A56 = 0; _agg_A57 = 0;
		_cnt_A58 = 0; _agg_A59 = 0; _agg_A60 = 0; _agg_A61 = 0;
		_cnt_A106 = 0; _agg_A107 = 0; _agg_A108 = 0; _agg_A109 = 0;
		_cnt_A110 = 0; _agg_A111 = 0; _agg_A112 = 0; _agg_A113 = 0;
		_cnt_A114 = 0; _agg_A115 = 0; _agg_A116 = 0; _agg_A117 = 0;
		_cnt_A118 = 0; _agg_A119 = 0; _agg_A120 = 0; _agg_A121 = 0;
		_cnt_A122 = 0; _agg_A123 = 0; _agg_A124 = 0; _agg_A125 = 0;
	}

	/**
	 * Level 0 reads the root (period, correction flag, declarant), level 1 the employer.
	 */
	@Override
	public void checkTag( int level )
	{
		startValidation( level );
		if( level == 0 )
		{
			// Each call is followed at once by reading _integerValue, because the next
			// nextAttributeInInterval call resets it to 0 before parsing.
			_luna_r = _validator.nextAttributeInInterval( 1 , 12 , "luna_r" , 0 , 1 , 1 );
			_luna_r_f = _validator._integerValue;
			_an_r = _validator.nextAttributeInInterval( 2000 , 2099 , "an_r" , 0 , 1 , 1 );
			_an_r_f = _validator._integerValue;
			// Only 0 or 1 is accepted.
			_d_rec = _validator.nextAttributeInInterval( 0 , 1 , "d_rec" , 0 , 1 , 1 );
			_d_rec_f = _validator._integerValue;
			_nume_declar = _validator.nextAttribute( "nume_declar" , 75 , 4 , 1 );
			_prenume_declar = _validator.nextAttribute( "prenume_declar" , 75 , 4 , 1 );
			_functie_declar = _validator.nextAttribute( "functie_declar" , 50 , 4 , 1 );
		}
		else
		{
			_cif = _validator.nextAttribute( "cif" , 13 , 4 , 1 );
			// A last argument of 0 makes the attribute optional: an absent value gives null with
			// no error, but a present value longer than the limit is still reported.
			_rgCom = _validator.nextAttribute( "rgCom" , 15 , 4 , 0 );
			_den = _validator.nextAttribute( "den" , 200 , 4 , 1 );
			_adrFisc = _validator.nextAttribute( "adrFisc" , 1000 , 4 , 1 );
			_telFisc = _validator.nextAttribute( "telFisc" , 15 , 4 , 0 );
			_faxFisc = _validator.nextAttribute( "faxFisc" , 15 , 4 , 0 );
			_mailFisc = _validator.nextAttribute( "mailFisc" , 200 , 4 , 0 );
			// Takes up to 15 digits. A missing or invalid value leaves _totalPlata_A_f at 0, and
			// that 0 is what the A19 check compares.
			_totalPlata_A = _validator.nextAttributeInInterval( DUKConst.LONG_0 , DUKConst.LONG_15 , "totalPlata_A" , 0 , 1 , 1 );
			_totalPlata_A_f = _validator._integerValue;
		}
		endValidation( level );
	}

	@Override
	public void aggregation( int level )
	{
		// Only the root's end runs the check and the copy; by then every child element has ended
		// and added its totals here.
		if( level != 0 )
			return;

		// With totalPlata_A="1500" and A_plata rows summing to 1400, this reports A19 with the
		// detail "totalPlata_A (1500) = Suma(angajatorA.A_plata) (1400)". The parsed value is
		// compared, so "01500" also counts as 1500.
		if( _totalPlata_A_f != _aggA_plata_A19 )
			_validator.addError( 1 , "A19" , "Total plata obligatii angajator eronat"
					, _validator.fillParams( "totalPlata_A (@0@) = Suma(angajatorA.A_plata) (@1@)" , _totalPlata_A , Long.toString( _aggA_plata_A19 ) ) );

		// _info is the object passed to parseDocument, so the caller reads these values after that
		// call returns.
		DUKInfo info = _validator._info;
		info._luna = _luna_r;
		info._an = _an_r;
		info._rec = _d_rec;
		info._numeDeclar = _nume_declar;
		info._prenumeDeclar = _prenume_declar;
		info._functieDeclar = _functie_declar;
		info._cif = _cif;
		info._rgCom = _rgCom;
		info._den = _den;
		info._adrFisc = _adrFisc;
		info._telFisc = _telFisc;
		info._faxFisc = _faxFisc;
		info._mailFisc = _mailFisc;
		info._cnt = _cnt_V2;
		info._totalPlata = _totalPlata_A;

		// One entry per angajatorA row, in document order; with no rows these are empty arrays,
		// not null.
		int n = _rows_A.size();
		info._codOblig = new String[n];
		info._numeOblig = new String[n];
		info._idOblig = new String[n];
		info._codBugetar = new String[n];
		info._datorat = new String[n];
		info._deductibil = new String[n];
		info._plata = new String[n];
		// One key is reused for every search, and only its _oblig is changed, to match how the
		// table was sorted.
		DUKParameters.DUKOblig key = new DUKParameters.DUKOblig( "" , "" , -1 , "" );
		for( int i = 0 ; i < n ; i++ )
		{
			String[] row = _rows_A.get( i );
			int p = -1;
			// A row without a code keeps p at -1, so its name and id are null, the same as for a
			// code not found in the table.
			if( row[0] != null )
			{
				key._oblig = row[0];
				p = Arrays.binarySearch( _params._A_codOblig_Bugetar , key );
			}
			info._codOblig[i] = row[0];
			info._numeOblig[i] = ( p >= 0 ) ? _params._A_codOblig_Bugetar[p]._name : null;
			// The id is the obligation's _index, its slot in the declaration, not its position in
			// the sorted table; code "602" gives "12".
			info._idOblig[i] = ( p >= 0 ) ? Integer.toString( _params._A_codOblig_Bugetar[p]._index ) : null;
			info._codBugetar[i] = row[1];
			info._datorat[i] = row[2];
			info._deductibil[i] = row[3];
			info._plata[i] = row[4];
		}
	}
}
