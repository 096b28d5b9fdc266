/*
 * Data holder for one department row returned by DeptMapper queries. Lombok @Data generates
 * accessors and a toString that lists fields in declaration order, which the tests compare
 * literally.
 */
package cn.com.pc.cloud.sdk.common.pojo.dto;

import lombok.Data;

@Data
public class DeptInfoDTO {
    private Long id;
    private Long pid;
    private String name;
    private String storeCode;
    private String address;
    private Long provinceId;
    private Long cityId;
    private Long areaId;
    private String remark;
    private Long companyId;
    private Long deptTypeId;
    private String deptType;
    private String deptTypeName;
    private String typeName;
    private Integer level;
    private Integer deptTypeLevel;
    private Integer isCurrent;
}
