/*
 * Fills the first version's tables: the obligations with their budget codes, sorted so they can be
 * searched by code, and two code lists built from them. It also sets the accepted county, contract
 * and illness codes, the working days, a minimum age and a rate. Everything is set in the
 * constructor, so one instance serves any number of documents read with it.
 */
package valnedex.parameters;

import valnedex.DUKParameters;

import java.util.Arrays;

/**
 * Parameters of the first version (declarations from 2011-01): only the values that the v0 tag
 * classes read.
 */
public class DUKParameters_v0 extends DUKParameters
{
	/**
	 * Arrays.sort needs the DUKOblig elements to be comparable to each other. DUKAngajator
	 * searches with a key that has only _oblig set, so the order it relies on is by obligation
	 * code.
	 */
	public DUKParameters_v0()
	{
		// _index is the obligation's slot in DUKAngajator; DUKAngajatorA allows A_deductibil only at
		// the positions (_index + 1) 3 to 6, 14, 15 and 17
		_A_codOblig_Bugetar = new DUKOblig[] {
				new DUKOblig( "412" , "20470101" , 0 , "Contributia individuala de asigurari sociale" ),
				new DUKOblig( "416" , "20470102" , 1 , "Contributia individuala pentru asigurari de somaj" ),
				new DUKOblig( "413" , "20470201" , 2 , "Contributia de asigurari sociale datorata de angajator" ),
				new DUKOblig( "414" , "20470202" , 3 , "Contributia de asigurari pentru accidente de munca si boli profesionale" ),
				new DUKOblig( "418" , "20470203" , 4 , "Contributia pentru asigurari sociale de sanatate datorata de angajator" ),
				new DUKOblig( "419" , "20470204" , 5 , "Contributia pentru concedii si indemnizatii" ),
				new DUKOblig( "415" , "20470103" , 6 , "Contributia individuala pentru asigurari sociale de sanatate" ),
				new DUKOblig( "420" , "20470205" , 7 , "Contributia pentru fondul de garantare a creantelor salariale" ),
				new DUKOblig( "421" , "20470104" , 8 , "Contributia individuala de asigurari sociale - alte venituri" ),
				new DUKOblig( "422" , "20470105" , 9 , "Contributia individuala pentru asigurari de sanatate - alte venituri" ),
				new DUKOblig( "423" , "20470206" , 10 , "Contributia de asigurari sociale - conventii civile" ),
				new DUKOblig( "424" , "20470207" , 11 , "Contributia de asigurari sociale de sanatate - conventii civile" ),
				new DUKOblig( "602" , "5503XXXXXX" , 12 , "Impozit pe veniturile din salarii" ),
				new DUKOblig( "425" , "20470208" , 13 , "Contributia de asigurari sociale - conditii deosebite de munca" ),
				new DUKOblig( "426" , "20470209" , 14 , "Contributia de asigurari sociale - conditii speciale de munca" ),
				new DUKOblig( "427" , "20470106" , 15 , "Contributia individuala de asigurari sociale - indemnizatii" ),
				new DUKOblig( "417" , "20470210" , 16 , "Contributia angajatorului pentru asigurari de somaj" ),
				new DUKOblig( "428" , "20470107" , 17 , "Contributia individuala pentru asigurari de somaj - indemnizatii" ) };
		// DUKAngajatorA looks the codes up with binarySearch
		Arrays.sort( _A_codOblig_Bugetar );
		// The lists are filled after the sort, so position i in both lists matches position i of
		// the sorted array, not the obligation's _index; the two lists stay parallel to each
		// other.
		int n = _A_codOblig_Bugetar.length;
		_A_cod_obligList = new String[n];
		_A_codBugetarList = new String[n];
		for( int i = 0 ; i < n ; i++ )
		{
			_A_cod_obligList[i] = _A_codOblig_Bugetar[i]._oblig;
			_A_codBugetarList[i] = _A_codOblig_Bugetar[i]._bugetar;
		}

		// Codes in lists like this are checked by nextAttributeInList, which uses an exact,
		// case-sensitive match, so "ab" or "AB " is rejected.
		_casaAngList = new String[] { "AB" , "AR" , "AG" , "BC" , "BH" , "BN" , "BT" , "BV" , "BR" , "B" , "BZ" , "CS" , "CL" , "CJ" ,
				"CT" , "CV" , "DB" , "DJ" , "GL" , "GR" , "GJ" , "HR" , "HD" , "IL" , "IS" , "IF" , "MM" , "MH" , "MS" , "NT" , "OT" ,
				"PH" , "SM" , "SJ" , "SB" , "SV" , "TR" , "TM" , "TL" , "VS" , "VL" , "VN" };
		_contractType = new String[] { "N" , "P1" , "P2" , "P3" , "P4" , "P5" , "P6" , "P7" };
		// These are two-digit strings, so "1" does not match "01".
		_codBoala = new String[] { "01" , "02" , "03" , "04" , "05" , "06" , "07" , "08" , "09" , "10" , "11" , "12" , "13" , "14" , "15" };

		// one row a year from 2011
		_workingDaysPerMonth = new long[][] { { 21 , 20 , 23 , 20 , 22 , 21 , 21 , 22 , 22 , 21 , 22 , 20 } };

		// _varstaMin is 15; _CIsom is held as a fraction, so 0.005 is 0.5 percent.
		_varstaMin = 15;
		_CIsom = 0.005;
	}
}
