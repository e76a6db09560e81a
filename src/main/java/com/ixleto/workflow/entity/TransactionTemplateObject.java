/*
 * Serializable holder for a transaction template: a document type id, a BigDecimal template id,
 * the name, a public-template text flag, an action and a maker date kept as a string, with a
 * toString for logging.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class TransactionTemplateObject implements Serializable{

	//Getter n Setter
	
	public int getDocTypeId() {
		return docTypeId;
	}
	public void setDocTypeId(int docTypeId) {
		this.docTypeId = docTypeId;
	}
	public BigDecimal getTemplateId() {
		return templateId;
	}
	public void setTemplateId(BigDecimal templateId) {
		this.templateId = templateId;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public String getPublicTemplate() {
		return publicTemplate;
	}
	public void setPublicTemplate(String publicTemplate) {
		this.publicTemplate = publicTemplate;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getMakerDate() {
		return makerDate;
	}
	public void setMakerDate(String makerDate) {
		this.makerDate = makerDate;
	}
	private int docTypeId;
	
	/**
	 * Starts as zero rather than null, so getTemplateId has a value before any set. setTemplateId
	 * still accepts null.
	 */
	private BigDecimal templateId = new BigDecimal("0");
	private String templateName;
	private String publicTemplate;
	private String action;
	private String makerDate;
	
	/**
	 * docTypeId is not printed. Each part ends with a space, so the result has a trailing space,
	 * for example "TemplateId : 0 TemplateName : null ...".
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("TemplateId : "+templateId+" ");
		sb.append("TemplateName : "+templateName+" ");
		sb.append("PublicTemplate : "+publicTemplate+" ");
		sb.append("Action : "+action+" ");
		sb.append("MakerDate : "+makerDate+" ");
		
		return sb.toString();
	}
	
}
