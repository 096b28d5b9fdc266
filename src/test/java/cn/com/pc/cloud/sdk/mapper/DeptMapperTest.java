/*
 * Integration tests for DeptMapper against the database named in mybatis-config.xml. A single
 * setup clears the org_ tables and seeds users, department types, departments, user links, menus
 * and roles. Each test then checks which ids a query keeps, and the test name states the rule it
 * covers. Helpers reduce rows to id lists and give them a stable order.
 */
package cn.com.pc.cloud.sdk.mapper;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;

import cn.com.pc.cloud.sdk.common.pojo.dto.DeptInfoDTO;
import cn.com.pc.cloud.sdk.common.pojo.dto.RankFieldDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

public class DeptMapperTest {

    /**
     * Shared by all tests, so tests must only read the seeded rows.
     */
    private static DeptMapper mapper;

    @BeforeClass
    public static void setUp() throws Exception {
        // Auto-commit is on, so each seed insert is committed without an explicit commit.
        SqlSession session = new SqlSessionFactoryBuilder().build(Resources.getResourceAsStream("mybatis-config.xml")).openSession(true);
        mapper = session.getMapper(DeptMapper.class);
        Connection c = session.getConnection();
        for (String table : asList("user", "dept_type", "dept", "user_dept", "menu", "role_menu", "user_role")) {
            c.createStatement().execute("delete from org_" + table);
        }
        // Values are flattened rows: here 1,0 / 2,1 / 3,0 give users 1 and 3 live and user 2
        // deleted.
        insert(c, "user(id,deleted)", 1, 0, 2, 1, 3, 0);
        insert(c, "dept_type(id,dept_type,type_name,level,deleted)", 1, "hq", "HQ", 1, 0, 2, "region", "Region", 2, 0,
                3, "store", "Store", 3, 0, 4, "old", "Old", 9, 1);
        insert(c, "dept(id,pid,name,store_code,address,province_id,city_id,area_id,remark,org_company_id,dept_type_id,level,status,show_info)",
                11, 10, "North", "N1", "Rd", 4, 5, 6, "rm", 100, 2, 1, 1, 1);
        // Dept 12 has status 0, dept 13 is deleted, dept 14 points to deleted type 4, and dept 20
        // belongs to company 200.
        insert(c, "dept(id,org_company_id,dept_type_id,status,deleted)", 10, 100, 1, 1, 0, 12, 100, 3, 0, 0, 13, 100, 2, 1, 1,
                14, 100, 4, 1, 0, 20, 200, 1, 1, 0);
        insert(c, "user_dept(user_id,dept_id,is_current,deleted)", 1, 10, 0, 0, 1, 11, 1, 0, 1, 12, 0, 1, 1, 13, 0, 0, 1, 14, 0, 0,
                2, 11, 1, 0, 3, 20, 1, 0);
        insert(c, "menu(id,value)", 1, "view", 2, "edit");
        insert(c, "role_menu(role_id,menu_id)", 1, 1, 2, 1, 3, 2);
        insert(c, "user_role(user_id,role_id,org_dept_id,deleted)", 1, 1, 10, 0, 1, 2, 10, 0, 1, 1, 11, 0, 1, 1, 12, 1, 1, 3, 20, 0);
    }

    @Test
    public void getUserDeptListsLiveDeptsHighestTypeLevelFirst() {
        List<DeptInfoDTO> rows = mapper.getUserDept(1L);
        // Depts 13 and 14 drop out. Dept 12 stays even though its link is deleted. The order
        // follows type level 3, 2, 1.
        assertEquals("[12, 11, 10]", ids(rows));
        // typeName, deptTypeLevel and isCurrent are not filled by this query.
        assertEquals("DeptInfoDTO(id=11, pid=10, name=North, storeCode=N1, address=Rd, provinceId=4, cityId=5, areaId=6, remark=rm,"
                + " companyId=100, deptTypeId=2, deptType=region, deptTypeName=Region, typeName=null, level=2, deptTypeLevel=null, isCurrent=null)",
                rows.get(1).toString());
    }

    @Test
    public void getUserDeptByCompanyListsLinkedDeptsOfThatCompanyOnly() {
        assertEquals("[12, 11, 10]", ids(mapper.getUserDeptByCompany(100L)));
    }

    @Test
    public void getUserAllDeptSkipsDeletedLinksAndFillsLinkColumns() {
        List<DeptInfoDTO> rows = byId(mapper.getUserAllDept(1L));
        // Only 10 and 11 remain: 12's link is deleted, and 13 and 14 are excluded as well.
        assertEquals("[10, 11]", ids(rows));
        // isCurrent comes from the user_dept row (1, 11, 1, 0).
        assertEquals("[1, Region]", asList(rows.get(1).getIsCurrent(), rows.get(1).getTypeName()).toString());
    }

    @Test
    public void getUserPermissionDeptGivesEachGrantedDeptOnce() {
        // Dept 10 is reached through both roles 1 and 2, yet it appears once. Dept 12's role link
        // is deleted.
        assertEquals("[10, 11]", byId(mapper.getUserPermissionDept(1L, "view")).toString());
    }

    @Test
    public void batchDeptInfosSkipsDeletedDeptsAndTypes() {
        List<DeptInfoDTO> rows = byId(mapper.batchDeptInfos(asList(11L, 13L, 14L, 20L)));
        assertEquals("[11, 20]", ids(rows));
        // After sorting, index 1 is dept 20.
        assertEquals(200L, (long) rows.get(1).getCompanyId());
    }

    @Test
    public void getCompanyDeptKeepsStatusOneOnlyAndGetCompanyAllDeptAnyStatus() {
        List<DeptInfoDTO> all = byId(mapper.getCompanyAllDept(100L));
        assertEquals("[10, 11, 12]", ids(all));
        assertEquals("Store", all.get(2).getDeptTypeName());
        List<DeptInfoDTO> rows = byId(mapper.getCompanyDept(100L));
        // Dept 12 is dropped for status 0, while dept 14 stays despite its deleted type.
        assertEquals("[10, 11, 14]", ids(rows));
        // level comes from dept.level, which is 1, while deptTypeLevel comes from the region type,
        // which is 2.
        assertEquals("[1, 2]", asList(rows.get(1).getLevel(), rows.get(1).getDeptTypeLevel()).toString());
    }

    @Test
    public void getRankFieldByCompanyDerivesFieldFromTypeLevel() {
        List<RankFieldDTO> rows = byId(mapper.getRankFieldByCompany(100L));
        assertEquals(3, rows.size());
        // code joins the type name and level. fieldId is -2 for level 2, and showInfo comes from
        // dept.show_info.
        assertEquals("RankFieldDTO(id=11, pid=10, name=North, deptType=region, fieldId=-2, code=region_2, showInfo=1)", rows.get(1).toString());
    }

    private static String ids(List<DeptInfoDTO> rows) {
        return rows.stream().map(DeptInfoDTO::getId).collect(toList()).toString();
    }

    // all ids have two digits
    private static <T> List<T> byId(List<T> rows) {
        // toString starts with the class name and the id, so text order matches numeric order. The
        // list is sorted in place, so it must be mutable.
        rows.sort(Comparator.comparing(Object::toString));
        return rows;
    }

    private static void insert(Connection c, String into, Object... values) throws Exception {
        // The column count is the number of commas plus one, for example "user(id,deleted)" gives
        // 2.
        int n = into.split(",").length;
        PreparedStatement ps = c.prepareStatement("insert into org_" + into + " values (" + String.join(",", Collections.nCopies(n, "?")) + ")");
        for (int i = 0; i < values.length; i++) {
            // Each value goes to parameter i % n + 1. A row runs once its last column is set, and
            // a trailing partial row is never executed.
            ps.setObject(i % n + 1, values[i]);
            if (i % n == n - 1) {
                ps.executeUpdate();
            }
        }
    }
}
