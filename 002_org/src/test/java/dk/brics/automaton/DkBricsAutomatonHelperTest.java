package dk.brics.automaton;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class DkBricsAutomatonHelperTest {

  @Test
  void startPointsOfSeveralAutomataAreUnitedAndSorted() {
    char[] points = DkBricsAutomatonHelper.pointsUnion(
        List.of(new RegExp("[a-c]x").toAutomaton(), new RegExp("b|z").toAutomaton()));
    assertArrayEquals(new char[] {'\u0000', 'a', 'b', 'c', 'd', 'x', 'y', 'z', '{'}, points);
  }
}
