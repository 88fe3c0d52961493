package valnedex.v0;

import valnedex.DUKParameters;

/**
 * Base of the tag classes: one object per element name, reused for every occurrence. The
 * validator calls initialization() and checkTag at the element's start and aggregation at its end,
 * so children aggregate into their parent before the parent's own aggregation.
 */
public abstract class DUKDataObjectRoot
{
	ValneDex _validator;
	DUKDataObjectRoot _parent;
	/**
	 * The parameters of the document being read, set by the validator before each document.
	 */
	DUKParameters _params;

	public DUKDataObjectRoot( ValneDex validator , DUKDataObjectRoot parent )
	{
		_validator = validator;
		_parent = parent;
	}

	public abstract void initialization();

	public abstract void checkTag( int level );

	public abstract void aggregation( int level );

	/**
	 * Brackets the reading of the element's attributes together with endValidation; adds no check.
	 */
	public void startValidation( int level )
	{
	}

	public void endValidation( int level )
	{
	}
}
