package valnedex.v0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import valnedex.DUKConnection;
import valnedex.DUKInfo;
import valnedex.DUKParameters;
import valnedex.DUKValidation;

/**
 * Validator of the first version: reads the declaration with SAX and hands each element to its tag
 * object. The tag objects read their attributes through the nextAttribute* methods, which leave the
 * parsed value in _integerValue, _dateValue or _realValue and report wrong values as errors.
 */
public class ValneDex extends DefaultHandler implements DUKValidation
{
	private static final String CNP_WEIGHTS = "279146358279";

	/**
	 * Thrown to stop reading once mod 1 has the period.
	 */
	private static class PeriodRead extends SAXException
	{
	}

	public long _integerValue;
	public Date _dateValue;
	public double _realValue;

	DUKInfo _info;

	private final Map<String, DUKDataObjectRoot> _tags = new HashMap<String, DUKDataObjectRoot>();
	private final SimpleDateFormat _dateFormat = new SimpleDateFormat( "dd.MM.yyyy" );
	private final List<String> _errors = new ArrayList<String>();

	private int _mod;
	private Attributes _attributes;
	private int _skipDepth;
	private String _idAsig;
	private long _attributeErrors;
	private int _errorCount;
	private String _fatalErrors;

	private DUKConnection _con;
	private boolean _dbEnabled;

	public ValneDex()
	{
		DUKAngajator angajator = new DUKAngajator( this , null );
		DUKAsigurat asigurat = new DUKAsigurat( this , angajator );
		DUKAsiguratB1 asiguratB1 = new DUKAsiguratB1( this , asigurat );
		_tags.put( "declaratieUnica" , angajator );
		_tags.put( "angajator" , angajator );
		_tags.put( "angajatorA" , new DUKAngajatorA( this , angajator ) );
		_tags.put( "angajatorC5" , new DUKAngajatorC5( this , angajator ) );
		_tags.put( "asigurat" , asigurat );
		_tags.put( "asiguratA" , new DUKAsiguratA( this , asigurat ) );
		_tags.put( "asiguratB1" , asiguratB1 );
		_tags.put( "asiguratB11" , new DUKAsiguratB11( this , asiguratB1 ) );
		_tags.put( "asiguratB3" , new DUKAsiguratB3( this , asigurat ) );
		_tags.put( "asiguratB4" , new DUKAsiguratB4( this , asigurat ) );
		_tags.put( "asiguratC" , new DUKAsiguratC( this , asigurat ) );
		_tags.put( "asiguratD" , new DUKAsiguratD( this , asigurat ) );
		_dateFormat.setLenient( false );
	}

	public int parseDocument( String _f_in , String _f_out , DUKInfo _info , DUKParameters _param )
	{
		return parseDocument( _f_in , _f_out , _info , _param , 0 );
	}

	/**
	 * Mod 1 reads only luna_r and an_r of the root into _info. Mod 0 validates the whole document
	 * and writes the error file: 0 without errors, -1 with errors, -3 when the document or the
	 * error file cannot be handled.
	 */
	public int parseDocument( String _f_in , String _f_out , DUKInfo _info , DUKParameters _param , int _mod )
	{
		this._info = _info;
		this._mod = _mod;
		_errors.clear();
		_errorCount = 0;
		_skipDepth = 0;
		_idAsig = null;
		_fatalErrors = null;
		for( DUKDataObjectRoot tag : _tags.values() )
			tag._params = _param;

		int ret;
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware( true );
			factory.newSAXParser().parse( new File( _f_in ) , this );
			ret = ( _errorCount == 0 ) ? 0 : -1;
		}
		catch( PeriodRead e )
		{
			ret = 0;
		}
		catch( SAXException | IOException | ParserConfigurationException e )
		{
			_fatalErrors = e.toString();
			_errors.add( "eroare fatala: " + _fatalErrors );
			ret = -3;
		}
		if( _mod == 1 )
			return ret;

		String out = ( _f_out == null || _f_out.length() == 0 ) ? _f_in + ".err.txt" : _f_out;
		try
		{
			Writer writer = new OutputStreamWriter( new FileOutputStream( out ) , StandardCharsets.UTF_8 );
			try
			{
				for( String line : _errors )
					writer.write( line + System.lineSeparator() );
			}
			finally
			{
				writer.close();
			}
		}
		catch( IOException e )
		{
			_fatalErrors = e.toString();
			ret = -3;
		}

		if( _dbEnabled && _con != null )
			ret = saveResult( new File( _f_in ).getName() , ret );
		return ret;
	}

	/**
	 * Records the outcome of the declaration and commits; on failure rolls back and returns -3.
	 */
	private int saveResult( String declaratie , int ret )
	{
		Connection connection = _con.getConnection();
		try
		{
			CallableStatement call = connection.prepareCall( "{call duk_loader.set_rezultat(?, ?)}" );
			try
			{
				call.setString( 1 , declaratie );
				call.setInt( 2 , ret );
				call.execute();
			}
			finally
			{
				call.close();
			}
			connection.commit();
			return ret;
		}
		catch( SQLException e )
		{
			try
			{
				connection.rollback();
			}
			catch( SQLException e2 )
			{
			}
			_fatalErrors = e.getMessage();
			return -3;
		}
	}

	@Override
	public void startElement( String uri , String localName , String qName , Attributes attributes ) throws SAXException
	{
		if( _mod == 1 )
		{
			_info._luna = attributes.getValue( "luna_r" );
			_info._an = attributes.getValue( "an_r" );
			throw new PeriodRead();
		}
		DUKDataObjectRoot tag = _tags.get( localName );
		// an unknown element is skipped with everything it contains
		if( _skipDepth > 0 || tag == null )
		{
			_skipDepth++;
			return;
		}
		_attributes = attributes;
		if( !"angajator".equals( localName ) )
			tag.initialization();
		tag.checkTag( level( localName ) );
	}

	@Override
	public void endElement( String uri , String localName , String qName )
	{
		if( _skipDepth > 0 )
		{
			_skipDepth--;
			return;
		}
		_tags.get( localName ).aggregation( level( localName ) );
		if( "asigurat".equals( localName ) )
			_idAsig = null;
	}

	/**
	 * The root and angajator share one object: level 0 is the root, level 1 the employer.
	 */
	private static int level( String localName )
	{
		return "angajator".equals( localName ) ? 1 : 0;
	}

	/**
	 * Reads the attribute and reports it when mandatory (1) and absent; starts the attribute's
	 * error count.
	 */
	private String attribute( String name , int mandatory )
	{
		_attributeErrors = 0;
		String value = _attributes.getValue( name );
		if( value == null && mandatory == 1 )
			addError( 0 , name , "atribut obligatoriu" , fillParams( "atributul @0@ lipseste" , name ) );
		return value;
	}

	private void wrongValue( String name , String value , String rule )
	{
		addError( 0 , name , "valoare incorecta" , fillParams( "@0@ (@1@) " + rule , name , value ) );
	}

	/**
	 * Type 3 is a date dd.MM.yyyy parsed into _dateValue, type 4 a text of at most maxLength
	 * characters when maxLength > 0.
	 */
	public String nextAttribute( String name , int maxLength , int type , int mandatory )
	{
		String value = attribute( name , mandatory );
		_dateValue = null;
		if( value == null )
			return null;
		if( type == 3 )
		{
			ParsePosition position = new ParsePosition( 0 );
			if( value.matches( "\\d{2}\\.\\d{2}\\.\\d{4}" ) )
				_dateValue = _dateFormat.parse( value , position );
			if( _dateValue == null || position.getIndex() != value.length() )
			{
				_dateValue = null;
				wrongValue( name , value , "trebuie sa fie o data zz.ll.aaaa" );
			}
		}
		else if( maxLength > 0 && value.length() > maxLength )
			wrongValue( name , value , "are mai mult de " + maxLength + " caractere" );
		return value;
	}

	/**
	 * A whole number within [min, max], left in _integerValue (0 when absent or wrong).
	 */
	public String nextAttributeInInterval( long min , long max , String name , int maxLength , int type , int mandatory )
	{
		String value = attribute( name , mandatory );
		_integerValue = 0;
		if( value == null )
			return null;
		if( value.matches( "\\d{1,18}" ) )
		{
			long number = Long.parseLong( value );
			if( number >= min && number <= max )
			{
				_integerValue = number;
				return value;
			}
		}
		wrongValue( name , value , "trebuie sa fie un numar intreg intre " + min + " si " + max );
		return value;
	}

	public String nextAttributeInList( String[] list , String name , int maxLength , int type , int mandatory )
	{
		String value = attribute( name , mandatory );
		if( value != null && !Arrays.asList( list ).contains( value ) )
			wrongValue( name , value , "nu este o valoare permisa" );
		return value;
	}

	/**
	 * A CNP: 13 digits, the last being the control digit of the first twelve.
	 */
	public String nextAttributeAsNif( String name , int mandatory )
	{
		String value = attribute( name , mandatory );
		if( value == null )
			return null;
		boolean valid = value.matches( "\\d{13}" );
		if( valid )
		{
			int sum = 0;
			for( int i = 0 ; i < 12 ; i++ )
				sum += ( value.charAt( i ) - '0' ) * ( CNP_WEIGHTS.charAt( i ) - '0' );
			int control = sum % 11;
			valid = ( control == 10 ? 1 : control ) == value.charAt( 12 ) - '0';
		}
		if( !valid )
			wrongValue( name , value , "nu este un CNP valid" );
		return value;
	}

	/**
	 * A decimal number >= min and <= max (no bound when null), with at most intDigits digits before
	 * the point and decimals after it, left in _realValue (0 when absent or wrong).
	 */
	public String nextAttributeDblPattern( double min , Double max , int intDigits , int decimals , String name , int mandatory )
	{
		String value = attribute( name , mandatory );
		_realValue = 0;
		if( value == null )
			return null;
		if( value.matches( "\\d{1," + intDigits + "}(\\.\\d{1," + decimals + "})?" ) )
		{
			double number = Double.parseDouble( value );
			if( number >= min && ( max == null || number <= max ) )
			{
				_realValue = number;
				return value;
			}
		}
		wrongValue( name , value , "trebuie sa fie un numar >= " + min + " cu cel mult " + intDigits + " cifre si " + decimals + " zecimale" );
		return value;
	}

	/**
	 * The number of errors raised since the last attribute was read.
	 */
	public long hasCurrentAttributeErrors()
	{
		return _attributeErrors;
	}

	public void addError( int level , String code , String message , String detail )
	{
		addError( level , code , message , detail , 1 );
	}

	/**
	 * isError 0 writes a warning that is not counted as an error.
	 */
	public void addError( int level , String code , String message , String detail , int isError )
	{
		_attributeErrors++;
		StringBuilder line = new StringBuilder( isError == 1 ? "" : "avertisment " );
		line.append( code );
		if( _idAsig != null )
			line.append( " (" ).append( _idAsig ).append( ")" );
		line.append( ": " );
		if( message != null && message.length() > 0 )
			line.append( message ).append( " - " );
		line.append( detail );
		_errors.add( line.toString() );
		if( isError == 1 )
			_errorCount++;
	}

	public String fillParams( String pattern , String p0 )
	{
		return pattern.replace( "@0@" , String.valueOf( p0 ) );
	}

	public String fillParams( String pattern , String p0 , String p1 )
	{
		return fillParams( pattern , p0 ).replace( "@1@" , String.valueOf( p1 ) );
	}

	/**
	 * The errors raised until the end of the current asigurat carry this label.
	 */
	public void setIdAsig( String label )
	{
		_idAsig = label;
	}

	public long round( double value )
	{
		return Math.round( value );
	}

	public int setDbConnection( DUKConnection _con )
	{
		this._con = _con;
		return ( _con == null ) ? -1 : 0;
	}

	public void enableDbOperation()
	{
		_dbEnabled = true;
	}

	public void disableDbOperation()
	{
		_dbEnabled = false;
	}

	public String getFatalErrors()
	{
		return _fatalErrors;
	}
}
