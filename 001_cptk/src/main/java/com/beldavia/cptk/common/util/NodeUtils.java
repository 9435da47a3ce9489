package com.beldavia.cptk.common.util;

import com.beldavia.cptk.common.api.INode;

public class NodeUtils {

	/**
	 * True when the child's number lies in (parent, parent + getChildrenCount()], so each subtree
	 * must occupy one block of numbers after its root.
	 */
	public static boolean isChild(INode childCandidate, INode parentCandidate){

		if((childCandidate.getNumber() > parentCandidate.getNumber()) && (childCandidate.getNumber() <= parentCandidate.getNumber() + parentCandidate.getChildrenCount())){

			return true;
		}

		return false;

	}


	public static INode getCommonAncestor(INode node1, INode node2){

		// get null object, if one or both nodes are null
		if(node1 == null || node2 == null){

			return null;

		}else{

			// return the first node, if both nodes are equal
			if(node1.equals(node2)){

				return node1;

			}

			else{

				// return node2, if node2 is the root or node1 is a child of node2
				if(node2.getParent() == null || isChild(node1, node2)){

					return node2;

				}

				// return node1, if node1 is the root or node2 is a child of node1
				else if(node1.getParent() == null || isChild(node2, node1)){

					return node1;

				}else{

					//if neither node is the root or an ancestor of the other:
					//call the method with the parent objects

					return getCommonAncestor(node1.getParent(), node2.getParent());
				}

			}

		}

	}

	/**
	 * Counts edges from each node up to the common ancestor: the same node gives 0, siblings give
	 * 2. Returns -1 when either node is null.
	 */
	public static int getPathLength(INode node1, INode node2){
		
		INode lca = getCommonAncestor(node1, node2);
		
		if(lca != null){
			int counter = 0;
			INode parent = node1;
			while(parent != null && (!parent.equals(lca))){
				counter++;
				parent = parent.getParent();
			}
			parent = node2;
			while(parent != null && (!parent.equals(lca))){
				counter++;
				parent = parent.getParent();
			}
			return counter;			
		}else{
			return -1;
		}
	}
	
	/**
	 * Follows parents until one is null; node itself must not be null.
	 */
	public static INode getRootNode(INode node){
		
		while(node.getParent() != null){
			node = node.getParent();
		}
		return node;
	}

	
	/**
	 * One "child parent" line per edge, depth-first with each parent before its subtree; a leaf
	 * gives an empty string.
	 */
	public static String getEdgeList(INode node){
				
		String edgeList = "";
		
		for(INode child: node.getChildren()){
			
			edgeList = edgeList + child.getNumber()+" "+node.getNumber()+"\n";
			edgeList = edgeList+getEdgeList(child);
		}
		return edgeList;
	}
}
