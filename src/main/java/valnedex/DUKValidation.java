package valnedex;

public interface DUKValidation {
	/**
	 * In ValneDex, _mod 1 asks only for year, month and version, with database work disabled.
	 */
	public int parseDocument(String _f_in, String _f_out, DUKInfo _info, DUKParameters _param, int _mod);

	public int parseDocument(String _f_in, String _f_out, DUKInfo _info, DUKParameters _param);

	/**
	 *
	 * @param _con
	 *            conexiunea la DB, trebuie sa fie facuta din afara cu autocommit =
	 *            off;
	 * @return 0 - success, -1 - conexiune null
	 */
	public int setDbConnection(DUKConnection _con);

	/**
	 * Daca _con este diferita de null atunci DUKValidation face operatii de DB.
	 */
	public void enableDbOperation();

	public void disableDbOperation();
	
	/**
	 * ValneDex reads this only after parseDocument returns -3.
	 */
	public String getFatalErrors();
}
