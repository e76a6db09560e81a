package com.ixleto.workflow.cache;

import java.util.Date;

/**
 * This class would be used by the cache to store instances of
 * real objects. Every CachedObject would have an identifier which
 * would be used to locate the CachedObject in the cache.
 * On similar lines, the CachedObject would have an encapsulated object, which
 * would be returned to the user.
 */
public class CachedObject implements ICacheable
{
	/**
	 * Identifier used to locate this entry in the cache. It is set once in the constructor and has
	 * no setter afterwards.
	 */
	private Object objIdentifier;
	private Object cachedObject;
	/**
	 * A null value means the entry never expires. Any other value is an absolute time, not a
	 * duration.
	 */
	private Date dateOfExpiration;
	
	/**
	 * This constructor would take an object and its identifier and create
	 * a CachedObject instance of the provided object.
	 * 
	 * @param obj The object that should be cached
	 * @param pobjIdentifier The unique identified for the object
	 * @param intTimeInMinutes The object's time to live in minutes. If 0, the
	 * 							object would live forever
	 */
	public CachedObject( Object obj, Object pobjIdentifier, int intTimeInMinutes )
	{
		// Setting the identifier, object and expiry here is the only place these fields are
		// written.
		setIdentifier( pobjIdentifier );
		setObject( obj );
		setExpirationDate( intTimeInMinutes );
	}
	
	/**
	 * This constructor would create an instance of this CachedObject ( for 
	 * encapsulation of a user object ) with 0 value for the time-to-live marker
	 * ( i.e. 0 minutes to live - or an object that would never get expired )
	 * 
	 * @param obj The real object that would encapsulated to provide caching
	 * @param pobjIdentifier The unique identifier for this object
	 */
	public CachedObject( Object obj, Object pobjIdentifier )
	{
		// A time to live of 0 takes the no-expiry branch in setExpirationDate, so the expiration
		// date stays null.
		this( obj, pobjIdentifier, 0 );
	}
	
	/**
	 * Checks whether the cached object is valid or not. 
	 * @return true if the cached object has expired i.e. exceeded its time
	 * to live. false otherwise.
	 */
	public final boolean isExpired()
	{
		// if the expiration date is null, this signifies that this object
		// never expires ..
		if ( dateOfExpiration == null )
		{
			// A null expiration date is only set when the time to live is 0 or negative.
			return ( false );
		}
		else
		{
			boolean boolExpired = false;
			
			// get current date and time
			Date dtCurrent = new Date();
			
			// This compares against the wall clock, so changing the system time moves expiry
			// forwards or backwards.
			int intcompare = dtCurrent.compareTo( dateOfExpiration );
			
			// Equal times count as expired, so an entry is unusable from the exact millisecond of
			// its expiration date.
			if ( intcompare >= 0 )
			{
				boolExpired = true;
			}
			
			return ( boolExpired );
		}
	}
	
	/**
	 * Returns the object identifier.
	 * @return The object identifier of the cached object.
	 */
	public final Object getIdentifier()
	{
		return ( objIdentifier );
	}
	
	/**
	 * Returns the real cached object.
	 * @return The real object that has been cached
	 */
	public final Object getObject()
	{
		return ( cachedObject );
	}
	
	/**
	 * Private method to set the object
	 * @param obj The object that would be cached
	 */
	private void setObject( Object obj )
	{
		cachedObject = obj;
	}
	
	/**
	 * Private method to set the object identifier
	 * @param pobjIdentifier The identifier for the object that would
	 * be cached here.
	 */
	private void setIdentifier( Object pobjIdentifier )
	{
		objIdentifier = pobjIdentifier;
	}
	
	/**
	 * This method would set the expiration date of this object to the
	 * current time plus intMinutesToLive minutes.
	 * 
	 * @param intMinutesToLive The number of minutes that this object should be allowed
	 * to live.
	 */
	private void setExpirationDate( int intMinutesToLive )
	{
		// if the value is 0 or negative, then this value will live for ever,
		// since a date of expiration is not calculated
		if ( intMinutesToLive <= 0 )
		{
			// Negative minutes are treated like 0 rather than rejected, so the entry never
			// expires.
			dateOfExpiration = null;
			return;
		}
		
		Date dtCurrent = new Date();
		long lngExpiry = dtCurrent.getTime();
		
		// The 60L forces long arithmetic so large minute values do not overflow int; for example,
		// 5 minutes gives 5 * 60 * 1000 = 300000 ms.
		lngExpiry += ( intMinutesToLive * 60L * 1000 );
		Date dtExpiry = new Date( lngExpiry );
		dateOfExpiration = dtExpiry;
	}
	
}
