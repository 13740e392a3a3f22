# Example tool for the stand-in host: reads input/inputs.json and the text file input, writes output/outputs.json
# with a summary, the word count and a report file.
import json

inputs = {key: json.loads(value) for key, value in json.load(open("input/inputs.json")).items()}
label = inputs["label"]["value"]
repeat = inputs["repeat"]["value"]
scale = inputs.get("scale", {"value": 1.0})["value"]
upper = inputs.get("upper", {"value": False})["value"]
text = open("input/" + inputs["text"]["value"], encoding="utf-8").read()

words = len(text.split())
report = "\n".join([label.upper() if upper else label] * repeat) + f"\nwords: {words}, scaled: {words * scale}\n"
with open("output/report.txt", "w", encoding="utf-8") as out:
    out.write(report)
print(f"counted {words} words in {inputs['text']['filename']}")

datum = lambda kind, value, **extra: json.dumps({"type": kind, "value": value, **extra})
with open("output/outputs.json", "w", encoding="utf-8") as out:
    json.dump({
        "summary": [datum("ShortText", f"{label}: {words} words")],
        "words": [datum("Integer", words)],
        "report": [datum("FileReference", "report.txt", filename="report.txt")],
    }, out)
