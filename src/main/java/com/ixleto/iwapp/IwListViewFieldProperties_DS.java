package com.ixleto.iwapp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * The list-view properties of a product or document type, derived from its linked fields (as
 * IwLinkField_DS.getLinkFields gives them, without "LabelDetails"): "ListFields", field code to
 * IwLinkedFieldProperties of every field that has a column of its own (no grids, no grid
 * elements), in field-key order, and "MultiLingualFields", the codes of those whose control class
 * is multilingual.
 */
public class IwListViewFieldProperties_DS {

    /**
     * pLinkedFields is read only. The returned maps are new.
     */
    public HashMap getListFields(String pId, String pFlag, HashMap pLinkedFields) {
        LinkedHashMap<String, IwLinkedFieldProperties> lListFields = new LinkedHashMap<String, IwLinkedFieldProperties>();
        ArrayList<String> lMultiLingual = new ArrayList<String>();
        // The TreeMap sorts by the field key as a string, so "P12-10" comes before "P12-9". Values
        // that are not field properties, such as "LabelDetails", are skipped.
        for (Iterator lIt = new TreeMap(pLinkedFields).values().iterator(); lIt.hasNext();) {
            Object lValue = lIt.next();
            if (!(lValue instanceof IwLinkedFieldProperties)) continue;
            IwLinkedFieldProperties lField = (IwLinkedFieldProperties) lValue;
            // A non-null m_GridName excludes grid controls. The "Y" flag excludes grid elements.
            if ("Y".equals(lField.m_IsGridElement) || lField.m_GridName != null || lField.m_DbColumn == null
                    || lField.m_DbColumn.trim().length() == 0) continue;
            // If two fields share a code, the later one replaces the value but keeps the first
            // one's position.
            lListFields.put(lField.m_FieldCode, lField);
            // The multilingual flag is compared without regard to case.
            for (Object lControl : lField.getM_LinkedControlMap().values())
                if ("Y".equalsIgnoreCase(((IwControlClass) lControl).getMultilangField())) lMultiLingual.add(lField.m_FieldCode);
        }
        HashMap lResult = new HashMap();
        lResult.put("ListFields", lListFields);
        lResult.put("MultiLingualFields", lMultiLingual);
        return lResult;
    }
}
