package com.ixleto.workflow.bpf.objects;

/**
 * A connector node: it passes the route on to its destination.
 */
public class WFConnector extends WFObject
{
	/** Node the connector leads to. */
	private WFObject mDestinationObject;

	/** Creates a node whose type name is "Connector". */
	public WFConnector()
	{
		// Stores recognise the node by this exact type name.
		setName("Connector");
	}

	public final WFObject getDestinationObject()
	{
		return mDestinationObject;
	}

	/**
	 * Remains null until set.
	 */
	public final void setDestinationObject(WFObject pDestinationObject)
	{
		this.mDestinationObject = pDestinationObject;
	}
}
