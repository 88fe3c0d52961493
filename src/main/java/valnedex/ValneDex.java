/*
 * Routes a declaration file to the validator and parameter set that apply to its year and month,
 * or to a named version. It loads both by reflection from _dateVersionTable and caches them per
 * instance. The static block parses the table once, and each parseDocument overload picks a row
 * and returns the validator's code or a negative failure code. The two-argument parseDocument
 * first runs validator v0 in mode 1 to read the year and month, then delegates. main drives either
 * a database-fed batch loop or a repeated single-file run.
 */
package valnedex;

import valnedex.parameters.DUKParameters_v0;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

public class ValneDex {

	/*
	 * data, versiune, id validator, id parametri data e luna declaratiei
	 */
	private static String[] _dateVersionTable = { "2011-01 J1.2.1 0 0 2011-01-01" };

	private static int[] _an = null;
	private static int[] _luna = null;
	private static String[] _version = null;
	private static int[] _idValidator = null;
	private static int[] _idParameters = null;

	static {
		// Each row starts with yyyy-mm, so sorting the strings puts the rows in chronological
		// order, which the date search and getLastVersion rely on.
		Arrays.sort(_dateVersionTable);
		int n = _dateVersionTable.length;
		_an = new int[n];
		_luna = new int[n];
		_version = new String[n];
		_idValidator = new int[n];
		_idParameters = new int[n];

		for (int i = 0; i < n; i++) {

			_an[i] = 0;
			_luna[i] = 0;
			_version[i] = null;
			_idValidator[i] = 0;
			_idParameters[i] = 0;

			// A row needs exactly five space-separated fields and a year-month with exactly two
			// parts. Any row that fails keeps the zero/null defaults, and a number that fails to
			// parse also resets the whole row.
			String[] _s = _dateVersionTable[i].split(" ");
			if (_s.length == 5) {
				String[] _v = _s[0].split("-");
				if (_v.length == 2) {
					try {
						_an[i] = Integer.parseInt(_v[0]);
						_luna[i] = Integer.parseInt(_v[1]);
						_version[i] = _s[1];
						_idValidator[i] = Integer.parseInt(_s[2]);
						_idParameters[i] = Integer.parseInt(_s[3]);
					} catch (Throwable e) {
						_an[i] = 0;
						_luna[i] = 0;
						_version[i] = null;
						_idValidator[i] = 0;
						_idParameters[i] = 0;
					}
				}
			}
		}
	}

	/**
	 * Allocates one empty validator slot and one empty parameter slot per table row; both are
	 * filled lazily on first use.
	 */
	public ValneDex() {
		int n = _dateVersionTable.length;

		_vld = new DUKValidation[n];
		_prm = new DUKParameters[n];

		for (int i = 0; i < n; i++) {
			_vld[i] = null;
			_prm[i] = null;
		}
	}

	DUKInfo _info = null;
	String _fatalErrors = null;
	DUKValidation[] _vld = null;
	DUKParameters[] _prm = null;

	DUKConnection _con = null;

	/**
	 * Only the first call is stored, and later calls return 1 without replacing it; a null
	 * argument is stored and returns -1. Validators already cached before this call never receive
	 * the connection.
	 */
	public int setDbConnection(DUKConnection _con) {
		if (this._con != null) {
			return 1;
		}
		this._con = _con;
		if (_con == null) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * 
	 * @param _f_in
	 * @param _f_out
	 * @param _an
	 *            - an si luna declaratiei le caut intr-o variabila static.
	 * @param _luna
	 * @return 0 success, negative fails
	 */
	public int parseDocument(String _f_in, String _f_out, int _an, int _luna) {
		int ret = 0;
		int correctionFactor = 0;
		int n = _dateVersionTable.length;

		try {
			if (_info == null) {
				_info = new DUKInfo();
			}

			// verifica si redirecteaza daca an-luna nu sunt unul din cele
			// disponibile
			if ((_an < ValneDex._an[0]) || (_an == ValneDex._an[0] && _luna < ValneDex._luna[0]) || (_an >= 2100) || (_luna < 1)
					|| (_luna > 12)) {
				_an = ValneDex._an[0];
				_luna = ValneDex._luna[0];
				correctionFactor = -4;
			}
			int currentIndex = 1;
			// caut index maxim astfel incat _an, _luna >= _x_an[index], [index + 1]

			while (currentIndex < n && (_an >= ValneDex._an[currentIndex]) && !(_an == ValneDex._an[currentIndex] && _luna < ValneDex._luna[currentIndex])) {
				++currentIndex;
			}
			--currentIndex;

			DUKValidation currentValidation = _vld[currentIndex];
			if (currentValidation == null) {
				// The class name is built from the row's validator id, for example id 0 gives
				// valnedex.v0.ValneDex. A missing class returns -6, and a failure to create it
				// returns -7.
				currentValidation = (DUKValidation) (Class.forName("valnedex.v" + Integer.toString(_idValidator[currentIndex]) + ".ValneDex")
						.newInstance());
				if (_con != null) {
					currentValidation.setDbConnection(_con);
				}
				_vld[currentIndex] = currentValidation;
			}

			DUKParameters currentParameters = _prm[currentIndex];
			if (currentParameters == null) {
				currentParameters = (DUKParameters) Class.forName("valnedex.parameters.DUKParameters_v" + Integer.toString(_idParameters[currentIndex]))
						.newInstance();
				_prm[currentIndex] = currentParameters;
			}

			// This re-enables DB work on every call, which undoes the disable that the
			// two-argument overload applies to the cached v0 validator.
			if (_con != null) {
				currentValidation.enableDbOperation();
			}
			ret = currentValidation.parseDocument(_f_in, _f_out, _info, currentParameters);
			if (ret == -3) {
				_fatalErrors = currentValidation.getFatalErrors(); 
			}
			_info._version = _version[currentIndex];
			// The -4 correction takes precedence over the validator's own result, including -3,
			// although the fatal errors from a -3 are still stored.
			return (correctionFactor != 0) ? correctionFactor : ret;
		} catch (ClassNotFoundException e) {
			return -6;
		} catch (InstantiationException e) {
			return -7;
		} catch (IllegalAccessException e) {
			return -7;
		} catch (Throwable e) {
			return -5;
		}
	}

	/**
	 * 
	 * @param _f_in
	 * @param _f_out
	 * @param _version
	 *            _dateVersionTable[...][1]
	 * @return
	 */
	public int parseDocument(String _f_in, String _f_out, String _version) {
		int ret = 0;
		int n = _dateVersionTable.length;
		try {
			if (_info == null) {
				_info = new DUKInfo();
			}

			int currentIndex = 0;
			// caut indexul versiunii cerute
			while (currentIndex < n && !_version.equals(ValneDex._version[currentIndex])) {
				++currentIndex;
			}

			if (currentIndex >= n) {
				return -4; // nu gaseste versiunea
			}

			DUKValidation currentValidation = _vld[currentIndex];
			if (currentValidation == null) {
				currentValidation = (DUKValidation) (Class.forName("valnedex.v" + Integer.toString(_idValidator[currentIndex]) + ".ValneDex")
						.newInstance());
				if (_con != null) {
					currentValidation.setDbConnection(_con);
				}
				_vld[currentIndex] = currentValidation;
			}

			DUKParameters currentParameters = _prm[currentIndex];
			if (currentParameters == null) {
				currentParameters = (DUKParameters) Class.forName("valnedex.parameters.DUKParameters_v" + Integer.toString(_idParameters[currentIndex]))
						.newInstance();
				_prm[currentIndex] = currentParameters;
			}

			if (_con != null) {
				currentValidation.enableDbOperation();
			}
			ret = currentValidation.parseDocument(_f_in, _f_out, _info, currentParameters);
			if (ret == -3) {
				_fatalErrors = currentValidation.getFatalErrors(); 
			}
			_info._version = ValneDex._version[currentIndex];
			return ret;
		} catch (ClassNotFoundException e) {
			return -6;
		} catch (InstantiationException e) {
			return -7;
		} catch (IllegalAccessException e) {
			return -7;
		} catch (Throwable e) {
			return -5;
		}

	}

	/**
	 * Two passes: v0 with mode 1 and DB operations disabled fills _info._an and _info._luna, and
	 * then the date overload does the real validation. A negative result from the first pass is
	 * returned as is. A non-numeric year or month throws and becomes -5.
	 */
	public int parseDocument(String _f_in, String _f_out) {
		int ret = 0;
		try {
			if (_info == null) {
				_info = new DUKInfo();
			}

			// folosesc _vld_v0
			DUKValidation currentValidation = _vld[0];
			if (currentValidation == null) {
				currentValidation = new valnedex.v0.ValneDex();
				if (_con != null) {
					currentValidation.setDbConnection(_con);
				}
				_vld[0] = currentValidation;
			}

			DUKParameters currentParameters = _prm[0];
			if (currentParameters == null) {
				currentParameters = new DUKParameters_v0();
				_prm[0] = currentParameters;
			}

			currentValidation.disableDbOperation();
			ret = currentValidation.parseDocument(_f_in, _f_out, _info, currentParameters, 1); // 1 - doar an/luna/versiune
			if (ret < 0) {
				return ret;
			}
			return parseDocument(_f_in, _f_out, Integer.parseInt(_info._an), Integer.parseInt(_info._luna));
		} catch (Throwable e) {
			return -5;
		}
	}

	public static String[] getVersions() {
		return _dateVersionTable;
	}

	public DUKInfo getInfo() {
		return _info;
	}

	public static String getLastVersion() {
		// Because the table is sorted, this is the version of the latest-dated row.
		return _version[_version.length - 1];
	}

	/**
	 * Appends the platform separator unless the path already ends with either slash, so that file
	 * names can be concatenated directly.
	 */
	private static String padPath(String s) {
		if (s.endsWith("/") || s.endsWith("\\")) {
			return s;
		}
		return s + File.separator;
	}

	/**
	 * Doua moduri de functionare: 1. XMLfile errFile [X|J|yyyy-mm] repeat 2.
	 * configFile agentId
	 * 
	 * configFile, descrie succinct parametri yyyy-MM-dd
	 * 
	 * <pre>
	  user oracle-user
	  password oracle-pass
	  connection 203.0.113.10:1521:DUKTST|203.0.113.12:1521:DUKTST
	  xmlPath /duk/folder-unde-sunt-xmlurile
	  logFile /duk/log/NumeLog_%n_%d.log
	 * </pre>
	 * 
	 * @param argv
	 */
	public static void main(String[] argv) {
		String xmlFileName = null;
		String errFileName = "";
		int _an = 0;
		int _luna = 0;
		String version = null;
		Date dateStart = new Date();

		ValneDex duk = new ValneDex();
		int _ret = 0;
		DUKConnection db = null;
		BufferedWriter writer = null;

		SimpleDateFormat _simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		_simpleDate.setLenient(false);
		SimpleDateFormat _simpleDay = new SimpleDateFormat("yyyy-MM-dd");
		_simpleDay.setLenient(false);

		int mode = 0; // 0-X, 1-vers, 2-an+luna
		// Two arguments mean batch mode: a properties file plus an agent id. Declarations are
		// fetched from the database until none is left, and each run is logged to the file. This
		// branch returns before the final console summary.
		if (argv.length == 2) {
			int agentId;
			try {
				agentId = Integer.parseInt(argv[1]);
			} catch (Throwable e) {
				System.out.println("parametru agent_id eronat");
				return;
			}
			String user, password, connection, xmlDir, logFileName, fileNamePattern;

			try {
				Properties properties = new Properties();
				try (FileInputStream in = new FileInputStream(argv[0])) {
					properties.load(in);
				}
				user = properties.getProperty("user");
				password = properties.getProperty("password");
				// The agent id picks one of the pipe-separated connections. For example, two
				// entries and agent 7 give index 1. A missing connection or logFile key throws
				// here and is reported as a missing or incorrect configuration.
				String[] s = properties.getProperty("connection").split("\\|");
				connection = s[agentId % s.length];
				xmlDir = properties.getProperty("xmlPath");
				fileNamePattern = properties.getProperty("logFile");
				// %d becomes the session start day and %n becomes the agent id as typed, so each
				// agent gets one log file per day.
				logFileName = fileNamePattern.replaceAll("%d", _simpleDay.format(dateStart)).replaceAll("%n", argv[1]);
				if ((user == null) || (password == null) || (connection == null) || (xmlDir == null) || (logFileName == null)) {
					System.out.println("fisier configurare incorect");
					return;
				}
			} catch (Throwable e) {
				System.out.println("fisier configurare lipsa sau incorect");
				return;
			}

			xmlDir = padPath(xmlDir);

			String LS = System.getProperty("line.separator");
			try {
				// The log file is opened in append mode, so repeated sessions accumulate in the
				// same file.
				writer = new BufferedWriter(new FileWriter(logFileName, true));
				writer.write(LS + _simpleDate.format(dateStart) + " Inceput sesiune");
			} catch (Throwable e) {
				System.out.println("nu pot deschide fisier log: " + e.getMessage());
				return;
			}
			db = new DUKConnection();
			String s = db.connectDB(connection, user, password);
			if (s != null) {
				try {
					writer.write(LS + "eroare conectare: " + s);
					writer.close();
				} catch (Throwable e) {
					System.out.println("eroare scriere fisier log" + e.getMessage());
				}
				return;
			}
			duk.setDbConnection(db);
			int nr = 0;

			while (true) {
				Object[] ar = db.getDeclaratie(agentId);

				// The third element is the month, which is 0 when the function reported a nonzero
				// status or an SQL error occurred. Either case ends the session.
				String file = (String) ar[0];
				int res = ((Integer) ar[2]).intValue();
				if (res == 0) {
					Date dateStop = new Date();
					try {
						writer.write(LS + _simpleDate.format(dateStop) + " Sfarsit sesiune (durata=" + Long.toString(dateStop.getTime() - dateStart.getTime())
								+ " ms): " + file + LS + (nr != 0 ? "#" : " ") + "   S-au procesat " + nr + " declaratii");
					} catch (IOException e) {
					}
					db.close();
					try {
						writer.close();
					} catch (IOException e) {
						System.out.println("eroare inchidere fisier .rez: " + e.getMessage());
					}
					return;
				}
				file = xmlDir + file;
				// The error file is placed next to the XML as name + ".err", and the year comes
				// from the second array element.
				_ret = duk.parseDocument(file, file + ".err", ((Integer) ar[1]).intValue(), res);
				if (_ret == -3) {
					try {
						// Technical errors name the declaration by the fetched file name minus its
						// last four characters.
						writer.write(LS + "    eroare tehnica la declaratia " + ((String) ar[0]).substring(0, ((String) ar[0]).length() - 4) + ": "
								+ duk._fatalErrors);
					} catch (IOException e) {
					}
				}
				++nr;
			}
		} else if (argv.length == 4) {
			int repeat = Integer.parseInt(argv[3]);
			version = argv[2];
			if (version.equals("X")) {
				mode = 0;
			} else if (version.startsWith("J")) {
				mode = 1;
			} else {
				try {
					String[] s = version.split("-");
					if (s.length != 2) {
						System.out.println("parametru an-luna/versiune incorect");
						return;
					}
					_an = Integer.parseInt(s[0]);
					_luna = Integer.parseInt(s[1]);
					mode = 2;
				} catch (Throwable e) {
					System.out.println("parametru an-luna incorect");
					return;
				}
			}
			xmlFileName = argv[0];
			if (!argv[1].equals("0")) {
				errFileName = argv[1];
			}
			for (int i = 0; i < repeat; ++i) {
				switch (mode) {
				case 0:
					_ret = duk.parseDocument(argv[0], errFileName);
					break;
				case 1:
					_ret = duk.parseDocument(argv[0], errFileName, version);
					break;
				default:
					_ret = duk.parseDocument(argv[0], errFileName, _an, _luna);
					break;
				}
			}
		} else {
			System.out.println("numar incorect de parametri");
			return;
		}

		Date dateStop = new Date();
		System.out.println("xmlFile = " + xmlFileName);
		System.out.println("errFile = " + (errFileName.equals("") ? xmlFileName + ".err.txt" : errFileName));
		System.out.println("return = " + Integer.toString(_ret) + "; " + "durata = "
				+ Long.toString(dateStop.getTime() - dateStart.getTime()) + " milisecunde");
	}

}
