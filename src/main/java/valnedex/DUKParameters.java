/*
 * Holds the rate and limit values that a versioned parameter subclass fills in. It also holds
 * lookup tables for working days, risk by CAEN code and obligation codes. Day lookups clamp
 * out-of-range months and years to the first slot instead of failing. Risk lookups use binary
 * search, so _risks must be sorted by CAEN code.
 */
package valnedex;

import java.util.Arrays;

abstract public class DUKParameters {

	// cauta obligatia dupa index; null daca nu exista
	public String getCodOblig(int index) {
		// Linear scan that returns the first obligation whose _index matches; duplicate indexes
		// after that one are never reached.
		for (int i = 0; i < _A_codOblig_Bugetar.length; i++) {
			DUKOblig oblig = _A_codOblig_Bugetar[i];
			if (oblig._index == index) {
				return oblig._oblig;
			}
		}
		return null;
	}

	static public class DUKOblig implements Comparable {
		public String _oblig;
		public String _bugetar;
		public int _index;
		public String _name;

		public DUKOblig(String _oblig, String _bugetar, int _index, String _name) {
			super();
			this._oblig = _oblig;
			this._bugetar = _bugetar;
			this._index = _index;
			this._name = _name;
		}

		/**
		 * Orders obligations by their _oblig code string, which is what Arrays.sort or
		 * binarySearch on this type would use.
		 */
		public int compareTo(Object o) {
			return _oblig.compareTo(((DUKOblig) o)._oblig);
		}

	}

	public long _ajutorDeces;
	public long _salMin;
	public long _NsalMin2;
	public long _NsalMin3;
	public double _CIsan;
	public double _CIpens;
	public double _CIsom;
	public double _CAsan;
	public double _CAconi;
	public double _CAcasN;
	public double _CAcasD;
	public double _CAcasS;
	public long _castigMed;
	public double _PcastigMed;
	public double _tRiscS;

	public double _CAsom;
	public double _CAgar;

	public long _NcastigMed5;
	public long _varstaMin;
	public long _Pplafon;

	public static class DUKRisk implements Comparable {
		public String _caen;
		public double _risk;

		public DUKRisk(String _caen, double _risk) {
			this._caen = _caen;
			this._risk = _risk;
		}

		/**
		 * Comparison uses only _caen, so getRisk can search with a probe whose _risk is 0.
		 */
		public int compareTo(Object o) {
			return _caen.compareTo(((DUKRisk) o)._caen);
		}
	}

	// timpul lucrat in zile in functie de (luna, an) de la 1..12 => 0..11
	protected long[][] _workingDaysPerMonth;

	// timpul lucrabil in zile in functie de (luna, an) de la 1..12 => 0..11
	protected long[][] _daysPerMonth;

	// conform riscTable[caen] => risc
	protected DUKRisk[] _risks;

	/**
	 * Month 1..12 maps to column 0..11, and any month at or below 1 or above 12 uses column 0. The
	 * row is the year minus 2011; years before 2011 or past the table use row 0. For example, luna
	 * 3, an 2012 reads [1][2].
	 */
	public long nzl(long luna, long an) {
		long l = (luna <= 1) ? 0 : (luna - 1);
		if (l >= 12) {
			l = 0;
		}
		long a = an - 2011;
		if (a < 0) {
			a = 0;
		}
		if (a >= _workingDaysPerMonth.length) {
			a = 0;
		}

		return _workingDaysPerMonth[(int) a][(int) l];
	}

	/**
	 * Same clamping as nzl, applied to _daysPerMonth instead.
	 */
	public long nzc(long luna, long an) {
		long l = (luna <= 1) ? 0 : (luna - 1);
		if (l >= 12) {
			l = 0;
		}
		long a = an - 2011;
		if (a < 0) {
			a = 0;
		}
		if (a >= _daysPerMonth.length) {
			a = 0;
		}

		return _daysPerMonth[(int) a][(int) l];
	}

	public double getRisk(String _caen) {
		// Arrays.binarySearch returns a negative value when the code is missing, and the risk is
		// then reported as 0.
		int p = Arrays.binarySearch(_risks, new DUKRisk(_caen, 0));
		if (p >= 0) {
			return _risks[p]._risk;
		}
		return 0;
	}

	public String[] _caenList;

	public String[] _casaAngList;

	public String[] _cifAJOFM;

	public String[] _cifCASAN;

	public String[] _A_cod_obligList;

	public DUKOblig[] _A_codOblig_Bugetar;

	public String[] _A_codBugetarList;

	public String[] _coAsigType;

	public Long[] _asigTypeC;

	public String[] _contractType;

	public String[] _codBoala;
}
