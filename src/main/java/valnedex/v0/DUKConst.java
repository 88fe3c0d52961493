package valnedex.v0;

/**
 * Upper bounds of the numeric attributes: the largest value with that many digits.
 */
public class DUKConst
{
	public static final long LONG_0 = 0L;
	public static final long LONG_2 = 99L;
	public static final long LONG_3 = 999L;
	public static final long LONG_6 = 999999L;
	public static final long LONG_15 = 999999999999999L;
}
