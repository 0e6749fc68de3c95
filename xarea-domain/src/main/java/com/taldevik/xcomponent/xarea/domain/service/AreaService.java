/*
 * Loads an area tree from a URL and splits raw address text against it. loadData must run first
 * because it sets rootArea. calcArea walks rootArea from the top down and strips each matched area
 * name from the front of the address until no child of the allowed type is left. It then returns
 * the deepest area and the text that remains. The deprecated methods build area maps from
 * line-based text and do not touch rootArea.
 */
package com.taldevik.xcomponent.xarea.domain.service;

import com.alibaba.fastjson.JSON;
import com.taldevik.xcomponent.xarea.domain.exception.AreaException;
import com.taldevik.xcomponent.xarea.domain.model.Area;
import com.taldevik.xcomponent.xarea.domain.service.model.CalcResult;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Setter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

/**
 * 地址解析服务
 */
public class AreaService {

    private static final Logger log = LoggerFactory.getLogger(AreaService.class);

    /**
     * Null until loadData succeeds; each successful call replaces the whole tree.
     */
    private Area rootArea;

    @Setter
    private String dataUrl;

    @Setter
    private RestTemplate restTemplate;

    /**
     * 加载数据
     */
    public void loadData() {
        log.info("开始加载区划数据：{}", this.dataUrl);
        try {
            String body = this.restTemplate.getForObject(new URI(this.dataUrl), String.class);
            // The body becomes the value of subAreaMap, so it must be a JSON object that maps area
            // names to area objects. The wrapping root has no level names and no type, so its type
            // stays 0 and its full name is empty.
            String json = "{\"name\": \"中国\", \"subAreaMap\": " + body + "}";
            this.rootArea = JSON.parseObject(json, Area.class);
        } catch (Throwable e) {
            // Any failure, from a malformed URI to a parse error, is rethrown as AreaException and
            // keeps the cause.
            throw AreaException.create("fetch area data error", e);
        }
        log.info("加载区划数据结束");
    }

    // region 废弃的方法

    @Deprecated()
    public String convert3TextToCsv(String data3) {
        // Each line becomes one CSV row; for example, the levels [A, B, C] give A,B,C.
        List<List<String>> levelNameList = this.calcLevelNames3(data3);
        return levelNameList.stream().map(t -> String.join(",", t)).collect(Collectors.joining("\n"));
    }

    @Deprecated()
    public Map<String, Area> convert3TextToAreaMap(String data3) {
        // Builds up to three levels of type-1 areas from the lines and reuses a node when its name
        // has been seen before, so duplicate lines add nothing. Each node's levelNames is a
        // subList view of that line's name list.
        Map<String, Area> result = new HashMap<>();
        List<List<String>> levelNameList = this.calcLevelNames3(data3);
        for (List<String> levelNames : levelNameList) {
            String level1Name = levelNames.get(0);
            if (!result.containsKey(level1Name)) {
                Area level1Area = Area.builder().subAreaMap(new HashMap<>()).type(1)
                        .levelNames(levelNames.subList(0, 1))
                        .name(level1Name).build();
                result.put(level1Name, level1Area);
            }
            if (levelNames.size() > 1) {
                String level2Name = levelNames.get(1);
                Area level1Area = result.get(level1Name);
                if (!level1Area.getSubAreaMap().containsKey(level2Name)) {
                    Area level2Area = Area.builder().subAreaMap(new HashMap<>()).type(1).levelNames(levelNames.subList(0, 2))
                            .name(level2Name).build();
                    level1Area.getSubAreaMap().put(level2Name, level2Area);
                }
            }
            if (levelNames.size() > 2) {
                String level2Name = levelNames.get(1);
                String level3Name = levelNames.get(2);
                // The level-2 node exists at this point because the block above creates it when it
                // is missing.
                Area level2Area = result.get(level1Name).getSubAreaMap().get(level2Name);
                if (!level2Area.getSubAreaMap().containsKey(level3Name)) {
                    Area level3Area = Area.builder().subAreaMap(new HashMap<>()).type(1).levelNames(levelNames.subList(0, 3))
                            .name(level3Name).build();
                    level2Area.getSubAreaMap().put(level3Name, level3Area);
                }
            }
        }
        return result;
    }

    @Deprecated()
    public Map<String, Area> convert4TextToAreaMap(String data3, String data4) {
        Map<String, Area> areaMap3 = this.convert3TextToAreaMap(data3);

        // Each line that is not blank after trimming and removing quotes is attached as a type-2
        // area under the deepest type-1 area that its text starts with.
        Arrays.stream(data4.split("\n")).forEach(line4 -> {
            System.out.println(line4);
            line4 = line4.trim()
                    .replaceAll("\"", "")
                    .replaceAll("\n", "");
            if (line4.isEmpty()) {
                return;
            }

            this.supplyArea4(line4, areaMap3);
        });

        return areaMap3;
    }

    @Deprecated()
    private void supplyArea4(String line4, Map<String, Area> areaMap3) {
        Area result = null;
        List<String> levelNames = new ArrayList<>();
        Map<String, Area> remainAreaMap = areaMap3;
        String remain = line4;
        // Descends while the current level has entries. Each step takes the first key, in the
        // map's iteration order, that prefixes the remaining text, strips it, and limits the next
        // level to type-1 children. A level where nothing matches throws AreaException.
        while (!CollectionUtils.isEmpty(remainAreaMap)) {
            String matchedAreaName = this.matchAreaMap3(remain, remainAreaMap);
            if (matchedAreaName == null) {
                throw AreaException.create("match area map error");
            }
            levelNames.add(matchedAreaName);
            remain = remain.replaceFirst(matchedAreaName, "");
            result = remainAreaMap.get(matchedAreaName);
            remainAreaMap = result.getSubAreaMap().entrySet().stream().filter(t -> t.getValue().getType() == 1).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        }
        // The text left after the last match becomes the new area's name and its last level name.
        // If the starting map is empty, result stays null and nothing is added.
        levelNames.add(remain);
        if (result != null) {
            Area area4 = Area.builder().type(2).name(remain).levelNames(levelNames).subAreaMap(new HashMap<>()).build();
            result.getSubAreaMap().put(remain, area4);
        }
    }

    @Deprecated()
    private String matchAreaMap3(String rawAddress, Map<String, Area> areaMap3) {
        for (String s : areaMap3.keySet()) {
            if (rawAddress.startsWith(s)) {
                return s;
            }
        }
        return null;
    }

    @Deprecated()
    private List<List<String>> calcLevelNames3(String data3) {
        List<String> separatorLevel1Set = Arrays.stream(new String[]{
                "省", "自治区", "市",
        }).collect(Collectors.toList());
        List<String> separatorLevel2Set = Arrays.stream(new String[]{
                "自治州", "新区", "地区", "市", "区", "盟",
        }).collect(Collectors.toList());

        return Arrays.stream(data3.split("\n")).map(t -> {
            List<String> levelNames = new ArrayList<>();
            String remain = "";
            for (String s : separatorLevel1Set) {
                int i = t.indexOf(s);
                if (i != -1) {
                    levelNames.add(t.substring(0, i + s.length()));
                    remain = t.substring(i + s.length());
                    break;
                }
            }
            for (String s : separatorLevel2Set) {
                int i = remain.indexOf(s);
                // A suffix that only ends the remainder is not split off, so CD区 stays a single
                // last name rather than becoming CD区 plus an empty string.
                if (i != -1 && i != remain.length() - s.length()) {
                    levelNames.add(remain.substring(0, i + s.length()));
                    remain = remain.substring(i + s.length());
                    break;
                }
            }
            levelNames.add(remain);
            return levelNames;
        }).collect(Collectors.toList());
    }

    // endregion

    /**
     * 地址信息汇总
     *
     * @param rawAddress 原始地址
     * @param type       计算类型 1区划地址；2非区划地址（乡镇及街道信息）
     * @return 计算结果
     */
    public CalcResult calcArea(String rawAddress, int type) {
        // Type 1 stops at division areas, and type 2 also descends into non-division areas.
        return this.calcArea(rawAddress, this.rootArea, type);
    }

    /**
     * 地址信息汇总
     */
    private CalcResult calcArea(String rawAddress, Area area, int type) {
        String fullAreaName = area.getFullName();
        // Only children whose type is at most the requested type are candidates, so type 1 ignores
        // type-2 children, and the descent ends at an area that has no such children.
        Map<String, Area> subAreaMap = area.getSubAreaMap().entrySet().stream().filter(t -> t.getValue().getType() <= type).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        // 无下级地址
        if (CollectionUtils.isEmpty(subAreaMap)) {
            // At a leaf the address is accepted only when the area's own type equals the requested
            // type. By this point rawAddress holds only the text after all the matched names.
            if (type == area.getType()) {
                return CalcResult.builder().area(area).address(rawAddress).build();
            } else if (type == 2) {
                throw AreaException.create(String.format("地址错误：因为国税行政区划数据中在【%s】下没有{乡级}区划信息，所以无法开票，请更换其他地址", fullAreaName));
            } else {
                throw AreaException.create(String.format("地址格式错误：无法按照类型[%d]计算出原始地址中的区划信息和非区划地址部分", type));
            }
        }

        Set<String> areaNames = subAreaMap.keySet();
        // Longer names are tried first, so with children AB and ABC the address ABCD matches ABC,
        // not AB.
        String matchedAreaName = areaNames.stream().sorted((a, b) -> b.length() - a.length()).filter(rawAddress::startsWith).findFirst().orElse(null);
        // 子级匹配不上
        if (matchedAreaName == null) {
            // Only the root has no level names, so this branch reports a mismatch at the start of
            // the address.
            if (CollectionUtils.isEmpty(area.getLevelNames())) {
                throw AreaException.create(String.format("地址格式错误：地址开头部分应该为%s其中之一", areaNames.stream().map(t -> "【" + t + "】").collect(Collectors.joining("或"))));
            } else {
                throw AreaException.create(String.format("地址格式错误：在【%s】之后应为%s其中之一", fullAreaName, areaNames.stream().map(t -> "【" + t + "】").collect(Collectors.joining("或"))));
            }
        }

        // The name is a prefix, so matchedIndex is 0 and the substring removes exactly that name;
        // for example, ABCD after matching ABC recurses with D.
        int matchedIndex = rawAddress.indexOf(matchedAreaName);
        return this.calcArea(rawAddress.substring(matchedIndex + matchedAreaName.length()), subAreaMap.get(matchedAreaName), type);
    }

}
