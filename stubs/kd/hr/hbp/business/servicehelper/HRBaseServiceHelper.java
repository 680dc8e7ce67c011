/*
 * Stand-in for the platform's HR data service: an in-memory store per entity name in place of the
 * database. A bill is seen as rows, one per entry of "entryentity" (one row when it has none); in a
 * row "entryentity.x" reads that entry and every other name the bill. A bill matches when one of
 * its rows passes every filter.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private static final String ENTRY = "entryentity.";
    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    private final Map<Object, DynamicObject> table;

    public HRBaseServiceHelper(String entityName) {
        this.table = STORE.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }

    /** Keeps the objects; a stored object with the same id is replaced. */
    public void save(DynamicObject[] dataEntities) {
        for (DynamicObject dataEntity : dataEntities) {
            table.put(dataEntity.get("id"), dataEntity);
        }
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        return query(selectProperties, filters, null);
    }

    /** The matching objects, whole; with orderBy, in the order of their first row by that field. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DynamicObject[] query(String selectProperties, QFilter[] filters, String orderBy) {
        List<Row> rows = rows(filters);
        if (orderBy != null) {
            rows.sort(Comparator.comparing(row -> (Comparable) row.get(orderBy),
                Comparator.nullsLast(Comparator.naturalOrder())));
        }
        return rows.stream().map(row -> row.bill).distinct().toArray(DynamicObject[]::new);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return query(null, filters);
    }

    /** One flat object per matching row, holding each selected name as its key. */
    public DynamicObject[] queryOriginalArray(String selectProperties, QFilter[] filters) {
        return rows(filters).stream().map(row -> {
            DynamicObject flat = new DynamicObject();
            for (String name : selectProperties.split(",")) {
                flat.set(name.trim(), row.get(name.trim()));
            }
            return flat;
        }).toArray(DynamicObject[]::new);
    }

    private List<Row> rows(QFilter[] filters) {
        List<Row> rows = new ArrayList<>();
        for (DynamicObject bill : table.values()) {
            List<DynamicObject> entries = bill.getDynamicObjectCollection("entryentity");
            for (DynamicObject entry : entries.isEmpty() ? Collections.<DynamicObject>singletonList(null) : entries) {
                Row row = new Row(bill, entry);
                if (Arrays.stream(filters).allMatch(filter -> filter.test(row::get))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static final class Row {
        private final DynamicObject bill;
        private final DynamicObject entry;

        private Row(DynamicObject bill, DynamicObject entry) {
            this.bill = bill;
            this.entry = entry;
        }

        private Object get(String name) {
            return entry != null && name.startsWith(ENTRY) ? entry.get(name.substring(ENTRY.length())) : bill.get(name);
        }
    }
}
