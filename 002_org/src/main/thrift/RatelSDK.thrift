// The rule service's interface: RatelSDKService serves it with RatelSDKImpl on TCP (default 4445),
// binary protocol, unframed. The Java types are generated at build time into com.syrovio.ratel.thrift.
namespace java com.syrovio.ratel.thrift

struct Offset {
  1: i32 b,
  2: i32 e
}

struct Annotation {
  1: string typeName,
  2: string context,
  3: Offset offset,
  4: map<string, list<Annotation>> features,
  5: list<string> rules
}

struct RatelResult {
  1: map<string, list<Annotation>> typeResults,
  2: string errorMsg
}

service RatelSDKIFace {
  string getErr_msg(),
  bool syntaxCheck(1: string script),
  void setResources(1: map<string, list<string>> resources),
  bool initRatelEngine(1: string scriptPath),
  bool initRatelEngineFromRules(1: string scriptContent),
  RatelResult extractFromFile(1: string inputPath),
  RatelResult extractFromText(1: string inputContent),
  map<string, RatelResult> extractFromTextList(1: map<string, string> inputContentList),
  string extractStrFromText(1: string inputContent),
  map<string, string> extractStrListFromTextList(1: map<string, string> inputContentList),
  string uploadFile(1: string scriptFilePath),
  list<double> eval(1: list<string> testKeys),
  list<string> getRules(1: string typeName, 2: i32 b, 3: i32 e)
}
