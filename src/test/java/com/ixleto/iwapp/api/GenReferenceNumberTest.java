/*
 * Checks the reference number generator: the factory's generator and a directly built
 * GenReferenceNumber join product, operation and work item ids with hyphens, write a null work
 * item id as "null", and refuse a null work item with IwException code IW-00313.
 */
package com.ixleto.iwapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixleto.iwapp.IwException;
import com.ixleto.workflow.entity.WorkitemObject;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * Reference numbers: the default generator builds "product-operation-workitem".
 */
public class GenReferenceNumberTest {

    @Test
    public void buildsProductOperationWorkItem() throws Exception {
        WorkitemObject lItem = new WorkitemObject();
        lItem.setProductId(62);
        lItem.setOperationId(3);
        lItem.setWId(new BigDecimal(1000));
        IGenReferenceNumber lGenerator = GenReferenceNumberAPIFactory.getInstance().getGenReferenceAPI();
        assertEquals("62-3-1000", lGenerator.getReferenceNumber(lItem));

        // A missing work item id is not refused; only its third part changes.
        lItem.setWId(null);
        assertEquals("62-3-null", new GenReferenceNumber().getReferenceNumber(lItem));
        try {
            new GenReferenceNumber().getReferenceNumber(null);
            fail("a null work item must be refused");
        } catch (IwException e) {
            // The exception message is the bare error code, with no further text.
            assertEquals("IW-00313", e.getMessage());
        }
    }
}
