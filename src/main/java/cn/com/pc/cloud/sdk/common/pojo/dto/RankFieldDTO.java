/*
 * Lombok data holder for one rank-field row returned by getRankFieldByCompany.
 */
package cn.com.pc.cloud.sdk.common.pojo.dto;

import lombok.Data;

@Data
public class RankFieldDTO {
    private Long id;
    private Long pid;
    private String name;
    private String deptType;
    private Integer fieldId;
    private String code;
    private Integer showInfo;
}
