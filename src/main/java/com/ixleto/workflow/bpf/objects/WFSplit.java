package com.ixleto.workflow.bpf.objects;

/**
 * A split node: the route goes on along every outgoing line.
 */
public class WFSplit extends WFObject
{

	/** Creates a node whose type name is "Split". */
	public WFSplit()
	{
		// Fixed type name; the node adds no fields to WFObject.
		setName("Split");
	}
}
